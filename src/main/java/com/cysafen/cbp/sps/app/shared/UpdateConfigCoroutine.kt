/*
 * Suspending entry point for a config update, which moves the work off the caller's dispatcher and
 * delegates the SDK call to UpdateConfigInner.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateConfigCoroutine(private val span: SpanWrapper, private val callback: ResultCallback) {
    // Runs the SDK call on the default dispatcher
    suspend operator fun invoke() {
        // Resumes once the inner invoke returns, and the outcome is reported only through the
        // callback.
        withContext(Dispatchers.Default) {
            UpdateConfigInner(span, callback).invoke()
        }
    }
}
