/*
 * Completes a pre-authorization: the action stamps the receipt's date, then blocks on
 * finishTerminatePreAuth, which upserts the receipt and starts a pending-receipt send whose
 * completion passes the receipt to the callback.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.helpers.formatIsoDateTime
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import java.util.Date
import kotlinx.coroutines.runBlocking

/**
 * Stamps the receipt with the current date, then completes the pre-authorization termination
 */
class TerminatePreAuthComplete(
    private val receipt: Receipt,
    private val activity: CommonActivity,
    private val callback: (receipt: Receipt?) -> Unit
) : () -> Unit {
    override fun invoke() {
        val formattedDate = Date().formatIsoDateTime()
        receipt.date = formattedDate
        runBlocking {
            finishTerminatePreAuth(receipt, activity, callback)
        }
    }
}

/**
 * Leaves the receipt's date unchanged, and the upsert is awaited before the send starts, so the
 * receipt is already stored when the pending send runs.
 */
suspend fun finishTerminatePreAuth(receipt: Receipt, activity: CommonActivity, callback: (receipt: Receipt?) -> Unit) {

    DataManager.upsertReceipt(receipt)

    DataManager.trySendPendingReceipts(activity) {
        callback(receipt)
    }
}
