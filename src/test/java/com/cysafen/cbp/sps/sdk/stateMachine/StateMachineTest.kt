package com.cysafen.cbp.sps.sdk.stateMachine

import android.os.Looper
import app.payment.OnState
import app.payment.OnStates
import app.payment.StateBinding
import com.cysafen.cbp.sps.sdk.StateChangeObserver
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine.State
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// Commands annotated the way EntryPoints and the managers annotate theirs.
object Commands {
    var runs = 0

    @OnState(state = State.Bound)
    @StateBinding(state = State.Bound)
    fun check(callback: Callback, fail: Boolean) {
        runs++
        StateMachine.moveTo(State.Eligible, "check")
        if (fail) callback.failure(Failure(Failure.Error.SecurityDeviceNotEligible)) else callback.success("eligible")
    }

    @OnStates(states = [State.AttestationRequired, State.ReadyToCharge])
    fun prepare(callback: Callback) {
        runs++
        callback.success(null)
    }
}

@RunWith(RobolectricTestRunner::class)
class StateMachineTest {

    private class Result : Callback {
        var value: Any? = null
        var failure: Failure? = null
        var done = false
        override fun success(info: Any?) { value = info; done = true }
        override fun failure(failure: Failure) { this.failure = failure; done = true }
    }

    private fun await(result: Result): Result {
        val end = System.currentTimeMillis() + 5000
        while (!result.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return result
    }

    @Before
    fun reset() {
        StateMachine.setState(State.None)
        Commands.runs = 0
    }

    @Test
    fun runsACommandOnlyInTheStatesItAllows() {
        val refused = await(Result().also { StateMachine.process(Commands::check, it, false) })
        assertEquals(Failure.Error.StateInvalid, refused.failure?.error)
        assertEquals(0, Commands.runs)

        val seen = ArrayList<State>()
        val observer = object : StateChangeObserver {
            override fun stateChange(currentState: State) { seen.add(currentState) }
        }
        StateMachine.registerStateObserver(observer)
        StateMachine.setState(State.Bound)
        val allowed = await(Result().also { StateMachine.process(Commands::check, it, false) })
        StateMachine.unregisterStateObserver(observer)
        assertEquals("eligible", allowed.value)
        assertEquals(State.Eligible, StateMachine.currentState)
        assertEquals(listOf(State.Bound, State.Eligible), seen)

        StateMachine.setState(State.ReadyToCharge)
        assertEquals(null, await(Result().also { StateMachine.process(Commands::prepare, it) }).failure)
        StateMachine.setState(State.Configured)
        assertEquals(Failure.Error.StateInvalid, await(Result().also { StateMachine.process(Commands::prepare, it) }).failure?.error)
    }

    @Test
    fun aFailedCommandStepsBackToItsBoundState() {
        StateMachine.setState(State.Bound)
        val failed = await(Result().also { StateMachine.process(Commands::check, it, true) })
        assertEquals(Failure.Error.SecurityDeviceNotEligible, failed.failure?.error)
        assertEquals(State.Bound, StateMachine.currentState)
    }
}
