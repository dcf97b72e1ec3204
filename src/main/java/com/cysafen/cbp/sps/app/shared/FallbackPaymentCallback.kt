/*
 * Handles what follows an SDK failure. If that handling fails, the failure is reported through
 * reportFailureMain. If it succeeds, the payment is retried remotely with SoftPOS, using a new
 * SdkPaymentCallback that carries the same wrapper and caller callback.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.SoftPOS
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

// Starts the remote payment on the main thread once the failure has been handled successfully.
internal class FallbackPaymentCallback(private val payload: String, private val wrapper: SpanWrapper, private val callback: ResultCallback?) : ResultCallback {
    override fun failure(failure: Failure) {
        GlobalScope.launch { reportFailureMain(wrapper, failure, callback) }
    }

    override fun success(info: Any?) {
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                // Passes wrapper.spanId, and the same wrapper goes into SdkPaymentCallback, so the
                // remote attempt's outcome returns through the existing wrapper.
                SoftPOS.startRemotePayment(payload, SdkPaymentCallback(wrapper, callback), wrapper.spanId)
            }
        }
    }
}
