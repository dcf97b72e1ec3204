/*
 * Wraps a fetch of one receipt by numeric id for a user as a function of the callback that
 * receives ReceiptSender's result.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.request.ReceiptSender
import ui.ResultCallback3

internal class ReceiptByIdRequest(private val user: User, private val id: Int) : Function1<ResultCallback3<Any>, Unit> {
    override fun invoke(receiptCallback: ResultCallback3<Any>) {
        val sender = ReceiptSender(receiptCallback)
        sender.getReceiptById(user, id)
    }
}
