/*
 * Callback that ignores how failure handling turned out: on success or failure it fails the span
 * with the original failure and passes that failure to the caller.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

internal class FailureRetryCallback(
    private val span: SpanWrapper,
    private val originalFailure: Failure,
    private val callback: ResultCallback
) : ResultCallback {

    override fun success(result: Any?) {
        span.failWithSdkCallback(originalFailure, callback)
    }

    override fun failure(error: Failure) {
        // The new error is dropped, and only originalFailure reaches the caller.
        span.failWithSdkCallback(originalFailure, callback)
    }
}
