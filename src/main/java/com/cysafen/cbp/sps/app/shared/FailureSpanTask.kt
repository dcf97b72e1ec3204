/*
 * Holds a span, a failure and a result callback so that a coroutine can report the failure later;
 * run switches to the main dispatcher before handing both to the span.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

class FailureSpanTask(
    private val spanWrapper: SpanWrapper,
    private val failure: Failure,
    private val callback: ResultCallback
) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            spanWrapper.failWithSdkCallback(failure, callback)
        }
    }
}
