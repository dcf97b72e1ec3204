/*
 * Holds a failure with its callback and reports that failure to the callback when invoked.
 */
package com.cysafen.cbp.sps.sdk.stateMachine

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure

internal class StateMachineFailure(
    private val callback: Callback,
    private val failure: Failure
) {
    suspend fun invokeCoroutine() {
        // No dispatcher switch, so this runs on the caller's context, unlike
        // StateMachineCoroutine's main-thread success delivery.
        callback.failure(failure)
    }
}
