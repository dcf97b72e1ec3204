/*
 * Wraps a receipt send as a function that takes a ResultCallback3<Any>: the user, receipt, email
 * and phone are fixed at construction, and each invocation builds a new ReceiptSender around the
 * supplied callback.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.request.ReceiptSender
import ui.ResultCallback3

class SendReceiptToUserCallback(
    private val user: User,
    private val receipt: Receipt,
    private val email: String,
    private val phone: String
) : (ResultCallback3<Any>) -> Unit {

    override fun invoke(callback: ResultCallback3<Any>) {
        ReceiptSender(callback).sendReceipt(user, receipt, email, phone)
    }
}
