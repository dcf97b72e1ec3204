/*
 * Clears the receipt's sending flag, saves it through the receipt DAO, then passes the saved
 * receipt to the optional callback.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.model.receipt.Receipt

suspend fun sendReceiptUpdate(receipt: Receipt, callback: ((notificationId: Any?) -> Unit)? = null)  {
    // Update receipt
    receipt.isSending = false
    DataManager.database.getReceiptDao().save(receipt = receipt)
    callback?.invoke(receipt)
}
