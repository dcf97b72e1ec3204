/*
 * Bridges a payment Callback into PaymentController, and both outcomes first reset the
 * controller's timer. On success it hands every stored transaction argument, plus info when that
 * is a String, to sendOutcome. On failure it hides a displayed pinpad, clears the busy flag and
 * reports the Failure through notifyFailure. The instance only holds the values passed in, while
 * the shared state lives in PaymentController.
 */
package app.payment

import android.app.Activity

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import com.cysafen.cbp.sps.sdk.model.TransactionMode
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

class TransactionCallback(
    private val activity: Activity,
    private val outcome: TransactionOutcome,
    private val certificate: SignedPublicKey,
    private val span: SpanWrapper?,
    private val callback: Callback,
    private val secondOutcome: TransactionOutcome,
    private val label: String?,
    private val mode: TransactionMode,
    private val params: HashMap<String, String>?

) : Callback {
    override fun success(info: Any?) {
        PaymentController.resetTimer(null)
        // Non-String info, including null, reaches sendOutcome as a null message.
        val message = if (info is String) info else null
        PaymentController.sendOutcome(
            PaymentController,
            activity,
            outcome,
            certificate,
            span,
            callback,
            secondOutcome,
            label,
            mode,
            message,
            params
        )
    }

    override fun failure(failure: Failure) {
        PaymentController.resetTimer(null)

        // The pinpad is hidden only when it is shown, and this happens before the busy flag clears
        // and the failure is reported.
        if (PaymentController.isPinpadDisplayed()) {
            PaymentController.cardReaderDisplayDelegate()?.willHidePinpad()
        }

        PaymentController.setBusy(false)
        PaymentController.notifyFailure(PaymentController, span, callback, failure)
    }
}
