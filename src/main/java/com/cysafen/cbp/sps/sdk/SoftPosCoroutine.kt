package com.cysafen.cbp.sps.sdk

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper
import support.TaskLauncher

class SoftPosCoroutine(
    private val wrapper: SpanWrapper,
    private val callback: Callback
) {

    // Starts the callback task under the span's trace id.
    suspend fun invokeSuspend() {
        TaskLauncher(guarded(callback, wrapper), wrapper.traceId).boot()
    }
}
