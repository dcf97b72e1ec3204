package com.cysafen.cbp.sps.app.shared

import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.SoftPOS
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.ResultCallback

object SoftPOSHelper {

    suspend fun startRemotePayment(
        reference: String,
        span: SpanWrapper,
        resultCallback: ResultCallback,
        activity: FragmentActivity
    ) {
        // The SDK call runs on Dispatchers.Default, off the caller's thread.
        withContext(Dispatchers.Default) {
            SoftPOS.startRemotePayment(
                reference,
                startRemotePaymentCallback(
                    span,
                    resultCallback,
                    activity,
                    reference
                ),
                span.spanId
            )
        }
    }

    /**
     * notifyOnStopped runs on both success and failure, and the span is always ended with the
     * SDK's outcome.
     */
    suspend fun stopReadingCard(span: SpanWrapper, notifyOnStopped: () -> Unit) {
        withContext(Dispatchers.Default) {
            SoftPOS.stopReadingCard(object : Callback {
                override fun failure(failure: Failure) {
                    // Runs in GlobalScope, so it is not cancelled with the caller's scope.
                    // Switches to Main before notifyOnStopped, then ends the span.
                    GlobalScope.launch {
                        withContext(Dispatchers.Main) {
                            notifyOnStopped()
                            span.endWithFailure(failure)
                        }
                    }
                }

                override fun success(info: Any?) {
                    GlobalScope.launch {
                        withContext(Dispatchers.Main) {
                            notifyOnStopped()
                            span.endWithSuccess()
                        }
                    }
                }
            }, span.spanId)
        }
    }
}
