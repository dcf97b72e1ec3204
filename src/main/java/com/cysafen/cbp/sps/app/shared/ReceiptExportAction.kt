/*
 * A request action that can be rerun. Each call starts a receipt share for the bound user, using
 * newly created filter and pagination objects. The result goes to the callback supplied at that
 * call.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.request.ReceiptSender
import ui.ResultCallback3

internal class ReceiptExportAction(
    private val user: User,
) : (ResultCallback3<Any>) -> Unit {

    override fun invoke(callback: ResultCallback3<Any>) {
        ReceiptSender(callback).shareReceipts(
            user = user,
            filter = DataManager.ReceiptExportRequestFilter(),
            pagination = DataManager.ReceiptExportRequestPagination(),
        )
    }
}
