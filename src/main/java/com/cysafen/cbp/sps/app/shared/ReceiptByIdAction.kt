/*
 * Callable that requests one receipt by id through a ReceiptSender bound to the callback it is
 * given; a null id is sent as 0.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.request.ReceiptSender
import ui.ResultCallback3

private class ReceiptByIdAction(
    private val user: User?,
    private val id : Int?
) : (ResultCallback3<Any>) -> Unit {

    override fun invoke(it: ResultCallback3<Any>) {
        ReceiptSender(it).getReceiptById(user, id ?: 0)
    }
}
