/*
 * Starts a remote payment off the main thread, giving the SDK a RemotePaymentCallback that holds
 * the span, the caller's callback, the activity and the payment arguments.
 */
package com.cysafen.cbp.sps.app.shared

import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.SoftPOS
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

suspend fun sendRemotePaymentInBackground(
  amount: String,
  preferSSMA: String?,
  forceOnline: String?,
  span: SpanWrapper,
  callback: ResultCallback,
  activity: FragmentActivity,
) = withContext(Dispatchers.Default) {
  // Runs on Dispatchers.Default, and the caller stays suspended until this call returns.
  SoftPOS.sendRemotePayment(
    amount,
    preferSSMA,
    forceOnline,
    RemotePaymentCallback(span, callback, activity, amount, preferSSMA, forceOnline),
    span.spanId,
  )
}
