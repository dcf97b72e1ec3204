package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.request.ReceiptSender
import ui.ResultCallback3

/**
 * Saves the receipt for the user, and ReceiptSender reports the outcome straight to the caller's
 * callback.
 */
class SendReceiptCallback constructor(val user: User,val receipt: Receipt) : ((ResultCallback3<Any>) -> Unit) {
    override fun invoke(callback: ResultCallback3<Any>) {
        ReceiptSender(callback).saveReceipt(user = user, receipt = receipt)
    }

}
