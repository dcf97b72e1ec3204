package e

import app.payment.EventReporter
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import com.google.gson.Gson

/** Remote (link) payments, through the backend's remotes endpoints ([EventReporter]). */
object RemotePaymentManager {

    /** Asks the backend for a payment link of [amount]. */
    fun initRemotePayment(callback: Callback, amount: Long, timeout: Int?, advice: HashMap<String, String>, requestId: String?) {
        EventReporter(callback, requestId).reportEvent(Gson().toJson(advice), amount, timeout)
    }

    /** Asks the backend for a refund link of the transaction. */
    fun initRefundRemotePayment(
        callback: Callback, transactionOutcome: TransactionOutcome, timeout: Int?, advice: HashMap<String, String>, transactionId: String?
    ) {
        EventReporter(callback, transactionId).sendCodedEvent(
            transactionOutcome.transactionId?.toString() ?: "", timeout ?: 0, transactionOutcome.amount ?: 0L, timeout
        )
    }

    /** Follows the request's status until the customer pays. */
    fun startRemotePayment(callback: Callback, requestId: String, debugTag: String?) {
        EventReporter(callback, debugTag).submitRecord(requestId)
    }

    /** Sends the link to its recipient. */
    fun sendRemotePayment(callback: Callback, requestId: String, recipient: String?, transactionId: String?, debugTag: String?) {
        EventReporter(callback, debugTag).sendMessage(requestId, recipient, transactionId)
    }

    /** Reads the request's transaction back, ending the wait for it. */
    fun cancelRemotePayment(callback: Callback, requestId: String) {
        EventReporter(callback, null).queryRecords(requestId)
    }
}
