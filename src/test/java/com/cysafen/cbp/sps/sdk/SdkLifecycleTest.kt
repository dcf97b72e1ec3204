package com.cysafen.cbp.sps.sdk

import android.os.Looper
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine
import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine.State
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.Manifest
import android.app.Activity

// The SDK facade's commands run through EntryPoints and the state machine, as the app calls them.
@RunWith(RobolectricTestRunner::class)
class SdkLifecycleTest {

    private class Result : Callback {
        var failure: Failure? = null
        var done = false
        override fun success(info: Any?) { done = true }
        override fun failure(failure: Failure) { this.failure = failure; done = true }
    }

    private fun await(start: (Callback) -> Unit): Result {
        val result = Result()
        start(result)
        val end = System.currentTimeMillis() + 5000
        while (!result.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return result
    }

    @Before
    fun unbound() = StateMachine.setState(State.None)

    @Test
    fun bindMovesFromNoneToBoundAndGatesTheLaterCommands() {
        val context = RuntimeEnvironment.getApplication()
        val seen = ArrayList<State>()
        SoftPOS.registerStateObserver(object : StateChangeObserver {
            override fun stateChange(currentState: State) { seen.add(currentState) }
        })

        assertNull(await { SoftPOS.bind(context, it) }.failure)
        assertEquals(State.Bound, SoftPOS.currentState)
        assertEquals(listOf(State.Bound), seen)

        assertEquals(Failure.Error.StateInvalid, await { SoftPOS.prepareReader(1, "session", it, "span") }.failure?.error)
        assertEquals(State.Bound, SoftPOS.currentState)
    }

    @Test
    fun cardReadingNeedsTheLocationAndThenTheReadyState() {
        val context = RuntimeEnvironment.getApplication()
        core.ContextProvider.instance().setContext(context)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val display = object : CardReaderDisplayDelegate {
            override fun cardReaderMessage(message: String) {}
        }
        val noLocation = await { SoftPOS.startReadingCard(1000L, display, activity, 1, "session", HashMap(), it) }
        assertEquals(Failure.Error.SecurityLocationNotProvided, noLocation.failure?.error)

        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        StateMachine.setState(State.AttestationRequired)
        val notReady = await { SoftPOS.startReadingCard(1000L, display, activity, 1, "session", HashMap(), it) }
        assertEquals(Failure.Error.StateInvalid, notReady.failure?.error)
    }

    @Test
    fun resetForgetsTheWalletOnlyOnceUnbound() {
        val context = RuntimeEnvironment.getApplication()
        core.ContextProvider.instance().setContext(context)
        app.payment.Request(app.payment.Command.Commands.FirstTask(), "wallet-1").wrapKey()
        assertEquals("wallet-1", SoftPOS.walletId)

        StateMachine.setState(State.Bound)
        assertEquals(Failure.Error.StateInvalid, await { SoftPOS.reset(context, it) }.failure?.error)
        assertEquals("wallet-1", SoftPOS.walletId)

        StateMachine.setState(State.None)
        assertNull(await { SoftPOS.reset(context, it) }.failure)
        assertNull(SoftPOS.walletId)
    }
}
