/*
 * Chains reader preparation after an earlier SDK step. When that step succeeds, it calls
 * SoftPOS.prepareReader on the main dispatcher with the user's id and token and the span's id, and
 * only prepareReader's outcome reaches the wrapped callback through the span. When the earlier
 * step fails, the failure goes straight to the span and callback, and prepareReader is never
 * called.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.SoftPOS
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

class PrepareReaderFailureCallback(private val user: User, private val span: SpanWrapper, private val callback: ResultCallback): ResultCallback {

    override fun failure(failure: Failure) {
        GlobalScope.launch() {
            withContext(Dispatchers.Main) {
                span.failWithSdkCallback(failure, callback)
            }
        }
    }

    override fun success(info: Any?) {
        GlobalScope.launch() {
            // The reader is prepared from the main thread
            withContext(Dispatchers.Main) {
                // The inner callback reports directly without dispatching again, so its span calls
                // run on whichever thread the SDK invokes it from.
                SoftPOS.prepareReader(user.id, user.token, object: Callback {
                    override fun failure(failure: Failure) {
                        span.failWithSdkCallback(failure, callback)
                    }

                    override fun success(info: Any?) {
                        span.succeedWithSdk(callback, info)
                    }
                }, span.spanId)
            }
        }
    }
}
