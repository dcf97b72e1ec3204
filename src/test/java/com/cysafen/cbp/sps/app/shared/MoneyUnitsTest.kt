package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.model.Merchant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

/** Amounts travel in minor units (cents) and are shown in major units, with the digits of the merchant's currency. */
@RunWith(RobolectricTestRunner::class)
class MoneyUnitsTest {
    private val locale = Locale.getDefault()

    private fun merchantIn(currencyCode: String) {
        DataManager.currentMerchant = Merchant(
            1, "EXT-1", "C-1", "Shop", "1 Main St", "75001", "Paris", "", "Shop SA", "000", "", "5411",
            "250", currencyCode, "ACTIVE", "T-1", null, null,
        )
    }

    @After
    fun reset() {
        DataManager.currentMerchant = null
        Locale.setDefault(locale)
    }

    @Test
    fun minorAndMajorUnitsFollowTheCurrencyDigits() {
        merchantIn("978") // euro, by its numeric code
        assertEquals(2, DataManager.minorUnit2)
        assertEquals(1250L, DataManager.toMinorUnits(12.5))
        assertEquals(1235L, DataManager.toMinorUnits(12.345)) // rounded, not cut
        assertEquals(12.5, DataManager.toMajorUnits(1250), 0.0)

        merchantIn("JPY") // no minor unit
        assertEquals(0, DataManager.minorUnit2)
        assertEquals(1250L, DataManager.toMinorUnits(1250.0))

        merchantIn("BHD") // three digits
        assertEquals(3, DataManager.minorUnit2)
        assertEquals(1.25, DataManager.toMajorUnits(1250), 0.0)

        DataManager.currentMerchant = null // no merchant: two digits
        assertEquals(2, DataManager.minorUnit2)
    }

    @Test
    fun amountsAreWrittenWithTheSymbolWhereTheLanguagePutsIt() {
        merchantIn("EUR")
        Locale.setDefault(Locale.FRANCE)
        assertTrue(DataManager.amountEndsWithSymbol)
        assertEquals("12,50 €", DataManager.formatMinorAmount(1250.0).replace('\u202f', ' ').replace('\u00a0', ' '))
        assertFalse(DataManager.startsWithNonDigit(1250.0))

        Locale.setDefault(Locale.US)
        assertFalse(DataManager.amountEndsWithSymbol)
        assertEquals("€1,234.50", DataManager.formatAmount(1234.5))
        assertEquals("1,234.50", DataManager.formatAmountNoSpaces(123450.0))
        assertTrue(DataManager.startsWithNonDigit(123450.0))

        // Exports: digits and a dot only, whatever the language
        Locale.setDefault(Locale.FRANCE)
        assertEquals("1234.50", DataManager.formatAmountStripped(1234.5))
    }
}
