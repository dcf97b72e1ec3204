/*
 * Marks a stored receipt as refunded: it loads the receipt by id, records the refunding status and
 * the current time as the refund date, and clears the sending flag. It then writes the receipt
 * both to the receipt table and to the in-memory receipt history before it reports back.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.helpers.formatIsoDateTime
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.history.utils.ReceiptHistoryData
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import java.util.Date
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class RefundTransactionAction constructor(val receiptId: Int,
                                                   val status: Int, val callback: (Receipt?) -> Unit) : () -> Unit {
    override fun invoke() {
        val receipt = DataManager.database.getReceiptDao().getReceiptById(receiptId)
        receipt?.apply {
            this.refundedBy = this@RefundTransactionAction.status
            this.isSending = false
            refundDate = Date().formatIsoDateTime()
            DataManager.database.getReceiptDao().update(receipt)
            ReceiptHistoryData.upsertReceipt(receipt)
            // The callback always runs on the main dispatcher. It gets the updated receipt here,
            // or null below when no receipt has the given id.
            GlobalScope.launch {
                withContext(DataManager.mainDispatcher) {
                    callback(receipt)
                }
            }

        } ?: run {
            GlobalScope.launch {
                withContext(DataManager.mainDispatcher) {
                    callback(null)
                }
            }
        }
    }
}
