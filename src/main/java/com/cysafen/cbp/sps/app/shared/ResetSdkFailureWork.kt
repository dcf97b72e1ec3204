/*
 * Reports an SDK failure through the span wrapper on the main thread, handing it the failure and
 * the result callback, and run suspends until that call returns.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

class ResetSdkFailureWork(
    private val wrapper: SpanWrapper,
    private val failure: Failure,
    private val callback: ResultCallback
) {
    suspend fun run() = withContext(Dispatchers.Main) {
        wrapper.failWithSdkCallback(failure, callback)
    }
}
