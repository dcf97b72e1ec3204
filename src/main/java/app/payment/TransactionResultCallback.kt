/*
 * Turns a transaction step's outcome into PaymentController dispatches. A failure is forwarded
 * together with the span and the caller's callback. A success packs the stored outcomes, mode,
 * payment data, certificate, tags, activity, span, callback and decline reason into a
 * DeferredResult.
 */
package app.payment

import android.app.Activity

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.TransactionDeclineReason
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import com.cysafen.cbp.sps.sdk.model.TransactionMode
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

class TransactionResultCallback(private val span: SpanWrapper, private val callback: Callback, private val outcome: TransactionOutcome, private val otherOutcome: TransactionOutcome, private val mode: TransactionMode, private val transactionPaymentData: TransactionPaymentData, private val certificate: SignedPublicKey, private val tags: HashMap<String, String>, private val activity: Activity, private val declineReason: TransactionDeclineReason): Callback {
    override fun failure(failure: Failure) {
        PaymentController.dispatch(
            PaymentController.instance,
            span,
            callback,
            failure
        )
    }

    override fun success(result: Any?) {
        // Everything passed on here is fixed when this callback is built, so each success call on
        // one instance dispatches the same values.
        PaymentController.dispatch(PaymentController.instance, DeferredResult(outcome, otherOutcome, mode, transactionPaymentData, certificate, tags, activity, span, callback, declineReason))
    }
}
