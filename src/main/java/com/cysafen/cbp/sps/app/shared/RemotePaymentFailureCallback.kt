/*
 * Handles an SDK result: a failure is handed to reportFailureMain with the span and wrapped
 * callback, while success sends the same remote payment again through a
 * RemotePaymentRetryCallback.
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

internal class RemotePaymentFailureCallback(
  private val amount: String,
  private val preferSSMA: String?,
  private val forceOnline: String?,
  private val span: SpanWrapper,
  private val callback: ResultCallback,
) : ResultCallback {

  override fun failure(failure: Failure) {
    // Launched in GlobalScope, so the report is not tied to any lifecycle and this method returns
    // at once.
    GlobalScope.launch { reportFailureMain(span, failure, callback) }
  }

  override fun success(info: Any?) {
    GlobalScope.launch {
      withContext(Dispatchers.Main) {
        SoftPOS.sendRemotePayment(
          amount,
          preferSSMA,
          forceOnline,
          RemotePaymentRetryCallback(span, callback),
          span.spanId,
        )
      }
    }
  }
}
