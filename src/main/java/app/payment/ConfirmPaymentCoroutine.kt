/*
 * Confirms a payment in strict order: it clears the pending action, hides the pinpad if the reader
 * is active, clears the processing flag and moves the controller to PROCESSING, then signs the
 * device ECC value and finishes the transaction with a span-wrapped callback.
 */
package app.payment

import android.app.Activity
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import com.cysafen.cbp.sps.sdk.model.TransactionMode
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper
import kotlinx.coroutines.CoroutineScope

internal class ConfirmPaymentCoroutine(
    private val controller: PaymentController,
    private val deviceEcc: String,
    private val transactionHash: String,
    private val outcome: TransactionOutcome,
    private val activity: Activity,
    private val terminalOutcome: TransactionOutcome,
    private val mode: TransactionMode,
    private val transmissionKey: SignedPublicKey,
    private val span: SpanWrapper,
    private val authParams: HashMap<String, String>,
    private val callback: Callback
) {

    suspend fun run(scope: CoroutineScope) {
        PaymentController.setPendingAction(null)
        if (PaymentController.isReaderActive()) {
            controller.delegate?.willHidePinpad()
        }
        PaymentController.setProcessing(false)
        PaymentController.transition(controller, PaymentController.PaymentPhase.PROCESSING)

        // The signature combines the device key from the NfcReaderController singleton's context
        // with deviceEcc, the transaction hash and the outcome id.
        val senderEcc = EccSigner.sign(
            NfcReaderController.getInstance().getContext().getDeviceKey(),
            deviceEcc,
            transactionHash,
            outcome.id
        )

        // Finishes on PaymentController.current rather than the controller field, and passes the
        // span context so the finish step stays in the same trace.
        PaymentController.finishTransaction(
            PaymentController.current,
            activity,
            terminalOutcome,
            outcome,
            senderEcc,
            mode,
            transmissionKey,
            span.spanContext(),
            authParams,
            span.wrap(callback)
        )
    }

}
