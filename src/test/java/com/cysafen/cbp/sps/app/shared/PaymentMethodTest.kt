package com.cysafen.cbp.sps.app.shared

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

/** The payment mode asked by another app or a link ("LINK", "remote", ...) names its method on any device language. */
class PaymentMethodTest {
    private val locale = Locale.getDefault()

    @After
    fun reset() {
        Locale.setDefault(locale)
    }

    @Test
    fun anUppercaseModeNamesItsMethodOnATurkishDevice() {
        Locale.setDefault(Locale.forLanguageTag("tr-TR"))
        assertEquals(PaymentMethod.Link, PaymentMethod.fromString("LINK"))
    }
}
