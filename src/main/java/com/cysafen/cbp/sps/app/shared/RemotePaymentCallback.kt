/*
 * Turns SDK results for a remote payment into span reporting for the caller's callback. On
 * success, the span hands the info to the callback on the main thread. On failure, SoftPOSHelper
 * receives a RemotePaymentFailureCallback holding the payment parameters.
 */
package com.cysafen.cbp.sps.app.shared

import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

internal class RemotePaymentCallback(
  private val span: SpanWrapper,
  private val callback: ResultCallback,
  private val activity: FragmentActivity,
  private val amount: String,
  private val preferSSMA: String?,
  private val forceOnline: String?,
) : Callback {

  override fun success(info: Any?) {
    // GlobalScope.launch lets success return at once, and withContext then runs the span and
    // callback work on Dispatchers.Main.
    GlobalScope.launch {
      withContext(Dispatchers.Main) { span.succeedWithSdk(callback, info) }
    }
  }

  override fun failure(failure: Failure) {
    SoftPOSHelper.handleSdkFailure(
      activity,
      failure,
      RemotePaymentFailureCallback(amount, preferSSMA, forceOnline, span, callback),
    )
  }
}
