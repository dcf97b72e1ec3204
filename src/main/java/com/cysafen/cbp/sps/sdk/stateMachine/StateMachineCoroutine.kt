package com.cysafen.cbp.sps.sdk.stateMachine

import com.cysafen.cbp.sps.sdk.common.Callback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class StateMachineCoroutine(
    private val callback: Callback,
    private val value: Any?
) {

    suspend fun invokeCoroutine() {
        // The result is delivered to the callback on the main thread
        withContext(Dispatchers.Main) {
            callback.success(value)
        }
    }
}
