/*
 * Bridges SDK refund results to main-thread reporting: each result starts a GlobalScope coroutine
 * that moves to the main dispatcher before notifying the wrapper.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

/** Forwards the SDK refund result to the span wrapper on the main thread. */
internal class RefundSdkCallback(
    private val wrapper: SpanWrapper,
    private val callback: ResultCallback,
) : Callback {

    override fun failure(failure: Failure) {
        // Returns at once, and the failure is reported later in a coroutine that no lifecycle
        // cancels.
        GlobalScope.launch { failureCallbackOnMain(wrapper, failure, callback) }
    }

    override fun success(info: Any?) {
        // Success follows the same pattern, with info passed through unchanged, possibly null.
        GlobalScope.launch { succeedWithSdkOnMain(wrapper, callback, info) }
    }
}
