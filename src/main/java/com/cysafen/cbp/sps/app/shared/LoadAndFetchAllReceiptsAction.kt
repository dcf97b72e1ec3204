/*
 * Runs with receipts that are already loaded, filters them for the activity, and reports that list
 * to the callback. It then starts fetchAllReceipts with the same filter, pagination and callback,
 * so the callback can be called more than once.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.ResultCallback3

class LoadAndFetchAllReceiptsAction(
    private val activity: CommonActivity,
    private val filter: DataManager.ReceiptRequestFilter,
    private val pagination: DataManager.ReceiptRequestPagination,
    private val callback: ResultCallback3<Pair<List<Receipt>, Boolean>>,
) : (List<Receipt>) -> Unit {

    override fun invoke(receipts: List<Receipt>) {
        // Deliver the locally filtered receipts first, then fetch the full list
        val filteredReceipts = DataManager.filterReceipts(activity, filter, receipts)
        GlobalScope.launch {
            withContext(DataManager.mainDispatcher) {
                // The Boolean is false for this local delivery.
                callback.success(Pair(filteredReceipts, false))
            }
        }

        // This call does not wait for the coroutine launched above to deliver.
        DataManager.fetchAllReceipts(
            activity, pagination, filter, callback
        )
    }
}
