/*
 * Suspending entry point for terminating the reader, which moves the work off the caller's
 * dispatcher and delegates the SDK call to TerminateReaderInner.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TerminateReaderCoroutine(private val span: SpanWrapper, private val callback: ResultCallback) {
    // Runs the SDK call on the default dispatcher
    suspend operator fun invoke() {
        // Resumes once the inner invoke returns, and the outcome is reported only through the
        // callback.
        withContext(Dispatchers.Default) {
            TerminateReaderInner(span, callback).invoke()
        }
    }
}
