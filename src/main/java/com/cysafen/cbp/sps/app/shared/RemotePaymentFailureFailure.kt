/*
 * Hands an SDK failure, together with its span and result callback, to the span's failure
 * reporting on the main dispatcher; run suspends until that call returns.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

class RemotePaymentFailureFailure(
    private val span: SpanWrapper,
    private val failure: Failure,
    private val callback: ResultCallback
) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            span.failWithSdkCallback(failure, callback)
        }
    }
}
