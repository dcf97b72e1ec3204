/*
 * Reports a stored SDK failure through the span to the result callback, switching to
 * Dispatchers.Main so run can be called from any coroutine.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

internal class RemotePaymentFailureReporter(
    private val wrapper: SpanWrapper,
    private val failure: Failure,
    private val callback: ResultCallback
) {

    suspend fun run() {
        withContext(Dispatchers.Main) {
            wrapper.failWithSdkCallback(failure, callback)
        }
    }
}
