/*
 * Wraps a Callback so results reach it on the Main dispatcher; on failure it first rewinds the
 * shared StateMachine to this wrapper's state if the machine has advanced past it, comparing
 * states by ordinal.
 */
package com.cysafen.cbp.sps.sdk.stateMachine

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StateCallback(private val callback: Callback, private val state: StateMachine.State) : Callback {
    override fun success(info: Any?) {
        // Returns at once; the wrapped success runs later on the main thread.
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                callback.success(info)
            }
        }
    }

    override fun failure(failure: Failure) {
        // Step the state machine back when it has already moved past this state
        if (StateMachine.instance.currentState().ordinal > state.ordinal)
            StateMachine.updateState(StateMachine.instance, state)
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                callback.failure(failure)
            }
        }
    }
}
