/*
 * Delivers an SDK payment result back to the caller. Failures go to reportFailureMain, and
 * successes go to wrapper.succeedWithSdk. Each runs in a GlobalScope coroutine, so the SDK's
 * calling thread is never blocked.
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

internal class SdkPaymentCallback(private val wrapper: SpanWrapper, private val callback: ResultCallback?) : Callback {
    override fun failure(failure: Failure) {
        GlobalScope.launch { reportFailureMain(wrapper, failure, callback) }
    }

    override fun success(info: Any?) {
        GlobalScope.launch {
            // Switching to Main keeps the caller-facing success path on the UI thread.
            withContext(Dispatchers.Main) {
                wrapper.succeedWithSdk(callback, info)
            }
        }
    }
}
