package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.model.receipt.Receipt

suspend fun terminatePreAuthComplete(receipt: Receipt, activity: CommonActivity, callback: (receipt: Receipt?) -> Unit) {

    // Stored before the send attempt; the callback gets this same receipt afterwards.
    DataManager.upsertReceipt(receipt)

    DataManager.trySendPendingReceipts(activity) {
        callback(receipt)
    }
}
