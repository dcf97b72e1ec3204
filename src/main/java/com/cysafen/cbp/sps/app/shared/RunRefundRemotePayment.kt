/*
 * Starts a refund remote payment through the SDK off the main thread and routes each outcome to
 * the span wrapper. An SDK failure goes first to SoftPOSHelper.handleSdkFailure. If that succeeds,
 * startRefundRemotePayment runs with the same arguments; if it fails, reportRemoteFailure runs.
 * SDK success reaches the wrapper on the main thread.
 */
package com.cysafen.cbp.sps.app.shared

import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.SoftPOS
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

suspend fun runRefundRemotePayment(
    outcome: TransactionOutcome,
    user: User,
    card: HashMap<String, String>,
    wrapper: SpanWrapper,
    callback: ResultCallback,
    activity: FragmentActivity,
) {
    // The outcome is delivered only through the callbacks below, not by the return of this suspend
    // function.
    withContext(Dispatchers.Default) {
        SoftPOS.initiateRefundRemotePayment(
            outcome,
            user.id,
            user.token,
            card,
            object : Callback {
                override fun failure(failure: Failure) {
                    SoftPOSHelper.handleSdkFailure(
                        activity,
                        failure,
                        object : ResultCallback {
                            override fun failure(failure: Failure) {
                                // Each callback starts a fresh GlobalScope coroutine, so
                                // cancelling the caller's scope does not stop the reporting.
                                GlobalScope.launch {
                                    reportRemoteFailure(wrapper, failure, callback)
                                }
                            }

                            override fun success(info: Any?) {
                                GlobalScope.launch {
                                    withContext(Dispatchers.Main) {
                                        // The same outcome, user, card, wrapper and callback are
                                        // passed on, so the original span and callback go along.
                                        startRefundRemotePayment(outcome, user, card, wrapper, callback)
                                    }
                                }
                            }
                        },
                    )
                }

                override fun success(info: Any?) {
                    GlobalScope.launch {
                        withContext(Dispatchers.Main) {
                            // Only the success path switches to Dispatchers.Main before touching
                            // the wrapper; the failure path reports from GlobalScope's default
                            // dispatcher.
                            wrapper.succeedWithSdk(callback, info)
                        }
                    }
                }
            },
            wrapper.spanId,
        )
    }
}
