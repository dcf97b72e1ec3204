/*
 * Queries a receipt by id when invoked, then hands the result, possibly null, to
 * deliverReceiptById on DataManager's main dispatcher.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.model.receipt.Receipt
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.ResultCallback3

class GetReceiptByIdAction(
    private val id: Int,
    private val callback: ResultCallback3<Receipt>,
) : () -> Unit {

    override fun invoke() {
        // The query runs on the invoking thread, before the coroutine is launched.
        val receipt = DataManager.database.getReceiptDao().getReceiptById(id)
        GlobalScope.launch {
            withContext(DataManager.mainDispatcher) { deliverReceiptById(receipt, callback, id) }
        }
    }
}
