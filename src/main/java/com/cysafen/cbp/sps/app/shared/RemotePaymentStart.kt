/*
 * Starts a remote payment through the SoftPOS SDK on the main dispatcher, passing the payment id,
 * the user's id and token, the media map and the span id. The SDK's success or failure is then
 * relayed to the caller's callback through the span.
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
import java.util.HashMap

class RemotePaymentStart(
    private val paymentId: Long,
    private val userData: User,
    private val mediaData: HashMap<String, String>,
    private val span: SpanWrapper,
    private val callback: ResultCallback
) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            SoftPOS.initiateRemotePayment(
                paymentId,
                userData.id,
                userData.token,
                mediaData,
                object : Callback {
                    override fun success(information: Any?) {
                        // The SDK callback methods are not suspending, so each outcome launches a
                        // new GlobalScope coroutine and switches to the main dispatcher before
                        // touching the span and callback.
                        GlobalScope.launch {
                            withContext(Dispatchers.Main) {
                                span.succeedWithSdk(callback, information)
                            }
                        }
                    }

                    // Failures reach the caller through the same span call that
                    // RemotePaymentFailureFailure makes.
                    override fun failure(failure: Failure) {
                        GlobalScope.launch {
                            withContext(Dispatchers.Main) {
                                span.failWithSdkCallback(failure, callback)
                            }
                        }
                    }
                },
                span.spanId
            )
        }
    }
}
