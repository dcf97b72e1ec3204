/*
 * Callable that requests receipts for a user with the given filter and pagination, through a
 * ReceiptSender reporting to the callback it is invoked with.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.request.ReceiptSender
import ui.ResultCallback3

internal class ReceiptsAction(
    private val user: User,
    private val filter : DataManager.ReceiptRequestFilter,
    private val pagination: DataManager.ReceiptRequestPagination
) : (ResultCallback3<Any>) -> Unit {

    override fun invoke(it: ResultCallback3<Any>) {
        ReceiptSender(it).getReceipts(user, filter, pagination)
    }
}
