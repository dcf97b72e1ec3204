package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.activity.CommonActivity
import kotlin.jvm.internal.Ref

/**
 * Sends every pending receipt for the current user; the callback runs once all of them
 * are done, or right away when there is nothing to send
 */
class SendPendingReceipts(
    private val callback: (() -> Unit)?,
    private val manager: DataManager,
    private val baseActivity: CommonActivity?
) : () -> Unit {
    override fun invoke() {
        val receiptList = manager.database.getReceiptDao().getAll().filter { !it.isSaved }

        // With no receipts or no current user, nothing is sent and the callback runs at once.
        if (receiptList.isEmpty() || manager.currentUser == null) {
            callback?.invoke()
        } else {
            // All sends share one counter, so the callback runs once, after the last send reports
            // back (for example, the third of three).
            var counter = Ref.IntRef()
            for (index in receiptList.indices) {
                manager.sendReceipt(
                    baseActivity,
                    manager.currentUser!!,
                    receiptList[index],
                    ReceiptCounter(counter, receiptList.size, callback)
                )
            }
        }

    }
}
