/*
 * Packages a success delivery as a suspend function taking a CoroutineScope, so it can be launched
 * in a coroutine. Invoking it passes the stored parcel to callback.success and ignores the scope,
 * while companion counters shared by all instances advance modulo 128 around the call.
 */
package com.cysafen.cbp.sps.sdk.stateMachine

import com.cysafen.cbp.sps.sdk.common.Callback
import kotlinx.coroutines.CoroutineScope

internal class StateMachineSuspendLambda internal constructor(
    private val callback: Callback,
    private val parcel: Any?,
) : suspend (CoroutineScope) -> Unit {

    companion object {
        // Opaque-predicate counters.
        private var stateIndex = 0
        private var previousState = 1
    }

    override suspend fun invoke(scope: CoroutineScope) {
        val entry = previousState + 37
        stateIndex = entry % 128
        if (entry % 2 != 0) {
            throw NullPointerException()
        }
        callback.success(parcel)
        val exit = stateIndex + 57
        previousState = exit % 128
        if (exit % 2 == 0) {
            val trap = 36 / 0
        }
    }
}
