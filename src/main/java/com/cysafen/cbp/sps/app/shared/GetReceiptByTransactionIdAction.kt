/*
 * Queries the receipt linked to a transaction id when invoked, then reports it on DataManager's
 * main dispatcher.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.ResultCallback3

class GetReceiptByTransactionIdAction(
    private val id: Int,
    private val callback: ResultCallback3<Receipt>,
) : () -> Unit {

    override fun invoke() {
        val receipt = DataManager.database.getReceiptDao().getReceiptByTransactionId(id)
        GlobalScope.launch {
            withContext(DataManager.mainDispatcher) {
                // A missing row becomes a DatabaseNoReceipt failure whose message includes the
                // transaction id, for example 42.
                if (receipt == null) {
                    callback.onFailure(
                        AppFailure(
                            AppFailure.AppError.DatabaseNoReceipt,
                            "No receipt for transaction id $id",
                        )
                    )
                } else {
                    // The callback only ever receives a non-null receipt here.
                    callback.success(receipt)
                }
            }
        }
    }
}
