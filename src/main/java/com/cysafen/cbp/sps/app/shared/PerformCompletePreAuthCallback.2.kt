/*
 * Adapts an SDK Callback so each outcome is passed to the span together with the wrapped callback,
 * on the main dispatcher: failures through failWithSdkCallback, successes through succeedWithSdk.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

class PerformCompletePreAuthCallback(private val span: SpanWrapper, private val callback: ResultCallback): Callback {

    override fun failure(failure: Failure) {
        // launch returns at once, so the span call has not run yet when failure returns.
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                span.failWithSdkCallback(failure, callback)
            }
        }
    }

    override fun success(info: Any?) {
        GlobalScope.launch() {
            withContext(Dispatchers.Main) {
                span.succeedWithSdk(callback, info)
            }
        }
    }
}
