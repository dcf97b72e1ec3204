/*
 * Wraps a receipt lookup by UUID as a function of the callback, passing the user, the merchant's
 * id or null without a merchant, and the UUID to ReceiptSender.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.model.Merchant
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.request.ReceiptSender
import ui.ResultCallback3

internal class ReceiptByUuidRequest(
    private val user: User,
    private val merchant: Merchant?,
    private val uuid: String,
) : Function1<ResultCallback3<Any>, Unit> {
    override fun invoke(receiptCallback: ResultCallback3<Any>) {
        val sender = ReceiptSender(receiptCallback)
        sender.getReceiptByUUID(user, merchant?.id, uuid)
    }
}
