/*
 * Turns a count result into a filtered receipt list for the caller. On success it loads the
 * receipt history, filters it and advances the shared pagination object. It then reports the list
 * paired with true on the main dispatcher. Failures are forwarded on the main dispatcher too.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.ResultCallback3 as ResultCallback

class FetchAllReceiptsCallback(private val callback: ResultCallback<Pair<List<Receipt>, Boolean>>,
                               private val activity: CommonActivity,
                               private val filter: DataManager.ReceiptRequestFilter,
                               private val pagination: DataManager.ReceiptRequestPagination) :
    ResultCallback<Int> {
        
    override fun onFailure(failure: AppFailure) {
        GlobalScope.launch {
            withContext(DataManager.mainDispatcher) {
                callback.onFailure(failure)
            }
        }
    }

    override fun success(result: Int?) {
        DataManager.loadReceiptHistory { sortedReceipt ->
            val receipts = DataManager.filterReceipts(activity, filter, sortedReceipt)
            // Sets offset one page past currentOffset: for example, currentOffset 20 and limit 10
            // give offset 30. The total takes the count, which may be null.
            pagination.offset = pagination.currentOffset + pagination.limit
            pagination.total = result
            GlobalScope.launch {
                withContext(DataManager.mainDispatcher) {
                    callback.success(Pair(receipts, true))
                }
            }
        }
    }
}
