/*
 * Asks the SoftPOS SDK to start a remote payment for the user's amount and one-time-password
 * values, then reports the outcome to the caller through the tracing span. SDK failures go first
 * to SoftPOSHelper.handleSdkFailure with the activity. If that handler reports success,
 * RemotePaymentStart runs with the same arguments. Otherwise the failure is reported.
 */
package com.cysafen.cbp.sps.app.shared

import androidx.fragment.app.FragmentActivity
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

// Starts the remote payment on the default dispatcher; a successful result is delivered on the main thread.
suspend fun remotePaymentLaunch(amount: Long, user: User,
    otpValues: HashMap<String, String>, span: SpanWrapper,
    callback: ResultCallback, activity: FragmentActivity
) {
    withContext(Dispatchers.Default) {
        SoftPOS.initiateRemotePayment(amount, user.id, user.token, otpValues,
        object : Callback {
            override fun success(info: Any?) {
                // GlobalScope is used because SDK callbacks are not coroutines, so the launched
                // job is not tied to the caller's scope.
                GlobalScope.launch {
                    withContext(Dispatchers.Main) { span.succeedWithSdk(callback, info) }
                }
            }
            override fun failure(failure: Failure) {
                SoftPOSHelper.handleSdkFailure(activity, failure, object : ResultCallback {
                    override fun success(info: Any?) {
                        GlobalScope.launch { RemotePaymentStart(amount, user, otpValues,
                            span, callback).run() }
                    }
                    override fun failure(failure: Failure) {
                        // Here failure is the handler's own parameter, which shadows the SDK
                        // failure from the outer callback.
                        GlobalScope.launch { failWithSdkOnMain(span, failure, callback) }
                    }
                })
            }
        }, span.spanId)
    }
}
