package com.cysafen.cbp.sps.sdk

import app.payment.PosConfig
import com.cysafen.cbp.sps.sdk.common.KernelName
import com.cysafen.cbp.sps.sdk.common.PaymentMethod
import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine
import core.TerminalSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The merchant configuration the association stores, as the facade reads it back.
@RunWith(RobolectricTestRunner::class)
class MerchantConfigurationTest {
    @Test
    fun configurationGivesMethodsKernelsAndCurrency() {
        core.ContextProvider.instance().setContext(RuntimeEnvironment.getApplication())
        TerminalSettings.shared.update(
            PosConfig("EUR", isRemotePaymentAllowed = false, isProximityPaymentAllowed = true, null, listOf("CB", "VISA", "unknown")),
            "Bakery, Paris", 50000L
        )
        core.CurrencyProvider.shared.reload()

        StateMachine.setState(StateMachine.State.Registered)
        assertNull(SoftPOS.availablePaymentMethods)
        StateMachine.setState(StateMachine.State.ReadyToCharge)
        assertEquals(listOf(PaymentMethod.Contactless), SoftPOS.availablePaymentMethods)
        assertEquals(listOf(KernelName.CB, KernelName.Visa), SoftPOS.enabledKernels)
        assertEquals(50000L, SoftPOS.maxAuthorizedAmount())
        assertEquals("0978", SoftPOS.currency().numerical)
        assertEquals(2, SoftPOS.currency().minorUnit)
    }
}
