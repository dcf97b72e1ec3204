/*
 * Runs resetSdk with the held context, span wrapper and callback on Dispatchers.Default,
 * suspending the caller until resetSdk returns without blocking the main thread.
 */
package com.cysafen.cbp.sps.app.shared

import android.content.Context
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

internal class ResetSdkTask(
    private val context: Context,
    private val wrapper: SpanWrapper,
    private val callback: ResultCallback
) {

    suspend fun run() {
        withContext(Dispatchers.Default) {
            resetSdk(context, wrapper, callback)
        }
    }
}
