/*
 * Finishes a cancellation by giving the original receipt and its cancellation the same current
 * timestamp, marking the cancellation unsaved, upserting the original first, then asking
 * DataManager to send pending receipts.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.helpers.formatIsoDateTime
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import java.util.Date
import kotlinx.coroutines.runBlocking

class TerminateCancellationAction(
    private val receipt: Receipt,
    private val cancellation: Receipt,
    private val activity: CommonActivity,
    private val callback: (pair: Pair<Receipt, Receipt>?) -> Unit
): () -> Unit {

    override fun invoke() {
        val timestamp = Date(System.currentTimeMillis()).formatIsoDateTime()

        receipt.date = timestamp
        cancellation.date = timestamp
        cancellation.isSaved = false

        // Update receipt and save receipt cancellation
        runBlocking {
            DataManager.upsertReceipt(receipt)
            DataManager.upsertReceipt(cancellation)
            // runBlocking holds the calling thread until this call returns, and the pair reaches
            // the callback only from this completion lambda.
            DataManager.trySendPendingReceipts(activity) {
                callback(Pair(receipt, cancellation))
            }
        }
    }
}
