/*
 * Saves a receipt locally, then asks the manager to send it and notify. Whatever the outcome, the
 * receipt is updated through DataManager, which passes the result on to the caller's callback.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.model.user.User
import ui.ResultCallback3

class SendReceiptAction (
    private val receipt: Receipt,
    private val manager: DataManager,
    private val user: User,
    private val callback: (receipt: Any?) -> Unit
): () -> Unit {

    override fun invoke() {

        // Because the receipt is stored before sending, it stays on record even if the send fails.
        DataManager.database.getReceiptDao().save(receipt = receipt)

        manager.sendReceiptAndNotify(SendReceiptCallback(user, receipt), object : ResultCallback3<Any> {

            // Any other failure leaves isSaved as it was. The receipt is still updated below.
            override fun failure(failure: AppFailure) {
                // An unknown backend counts as sent
                if (failure.error == AppFailure.AppError.BackendNotFound) {
                    receipt.isSaved = true
                }
                DataManager.updateReceipt(receipt, callback)
            }

            override fun success(info: Any?) {
                receipt.isSaved = true
                DataManager.updateReceipt(receipt, callback)
            }
        })
    }
}
