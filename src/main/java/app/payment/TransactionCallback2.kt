/*
 * Chains a preceding step to the payment: when that step succeeds, its result is dropped and
 * PaymentController.transaction starts with the saved currency, display delegate, activity, reader
 * position, mode and payload. A failure goes straight to the wrapped callback, so no transaction
 * starts.
 */
package app.payment

import android.app.Activity
import com.cysafen.cbp.sps.sdk.CardReaderDisplayDelegate
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.TransactionCurrency
import com.cysafen.cbp.sps.sdk.model.TransactionMode
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

class TransactionCallback2(
    private val callback: Callback,
    private val paymentStart: Long,
    private val transactionCurrency: TransactionCurrency,
    private val cardReaderDisplayDelegate: CardReaderDisplayDelegate,
    private val activity: Activity,
    private val cardReaderPosition: Int?,
    private val transactionMode: TransactionMode,
    private val postPayloadJson: HashMap<String, String>,
    private val regularSpan: SpanWrapper,
) : Callback {

    override fun success(result: Any?) {
        // dataToAuthenticate is always null here, and the regular span's id is handed on as
        // parentSpan, so the transaction is traced under that span.
        PaymentController.instance.transaction(
            callback = callback,
            paymentStart = paymentStart,
            transactionCurrency = transactionCurrency,
            cardReaderDisplayDelegate = cardReaderDisplayDelegate,
            activity = activity,
            cardReaderPosition = cardReaderPosition,
            transactionMode = transactionMode,
            dataToAuthenticate = null,
            postPayloadJson = postPayloadJson,
            parentSpan = regularSpan.spanId(),
        )
    }

    override fun failure(failure: Failure) {
        callback.failure(failure)
    }
}
