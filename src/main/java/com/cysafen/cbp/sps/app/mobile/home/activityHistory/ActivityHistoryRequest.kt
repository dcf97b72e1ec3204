package com.cysafen.cbp.sps.app.mobile.home.activityHistory

import android.content.Context
import androidx.navigation.findNavController
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.parseReceiptDate
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.ReceiptInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.ResultCallback3
import ui.warnLog

object ActivityHistoryRequest {
    private var receiptInfosPrimary: List<ReceiptInfo>? = null
    private var receiptInfosSecondary: List<ReceiptInfo>? = null

    fun getReceiptActivityHistory(
        activity: CommonActivity,
        callback: ResultCallback3<Pair<Pair<List<ReceiptInfo>, List<ReceiptInfo>>, Boolean>>,
        isLoad: Boolean
    ) {
        val loadedCallback = object : () -> Unit {
            override fun invoke() {
                GlobalScope.launch {
                    withContext(Dispatchers.Main) {
                        deliverCachedReceipts(callback, false)
                    }
                }
            }
        }
        // The local database is delivered first with false, so cached history shows before any
        // network page arrives.
        loadReceiptActivityHistory(activity, loadedCallback)
        if (isLoad) {
            val fetchCallback = object : ResultCallback3<Pair<List<Receipt>, Boolean>> {
                override fun success(result: Pair<List<Receipt>, Boolean>?) {
                    val cb = object : () -> Unit {
                        override fun invoke() {
                            GlobalScope.launch {
                                withContext(Dispatchers.Main) {
                                    deliverCachedReceipts(callback, true)
                                }
                            }
                        }
                    }
                    // After each fetched page the whole database is regrouped and delivered again
                    // with true.
                    loadReceiptActivityHistory(activity, cb)
                }

                override fun failure(failure: AppFailure) {}
            }

            val u = DataManager.ReceiptRequestPagination()
            fetchAllReceiptsAt(
                activity,
                u,
                fetchCallback
            )
        }
    }

    private fun loadReceiptActivityHistory(
        context: Context,
        callback: () -> Unit
    ) {
        DataManager.runDbOperation {
            fun groupReceipts(
                context: Context,
                receipts: List<Receipt>,
                grouped: Boolean
            ): List<ReceiptInfo> {
                return receipts.groupBy {
                    // Both groupings are built from the same list: by date key when grouped,
                    // otherwise by label.
                    if (grouped) it.groupKeyDate() else it.groupKeyLabel(
                        context
                    )
                }.map {
                    ReceiptInfo(
                        title = it.value.first().category,
                        date = parseReceiptDate(it.key),
                        receipts = it.value.sortedByDescending { it.timestamp },
                        isMonth = !grouped
                    )
                }.sortedByDescending { it.date }
            }

            val receipts = DataManager.database.receiptDao().getAll()
            receiptInfosPrimary = groupReceipts(context, receipts, false)
            receiptInfosSecondary = groupReceipts(context, receipts, true)
            callback()
        }
    }

    /**
     * Sends empty lists if no database load has finished yet.
     */
    private fun deliverCachedReceipts(
        callback: ResultCallback3<Pair<Pair<List<ReceiptInfo>, List<ReceiptInfo>>, Boolean>>,
        isFinishedLoading: Boolean
    ) = callback.success(
        (Pair(
            receiptInfosPrimary ?: listOf(),
            receiptInfosSecondary ?: listOf()
        )) to isFinishedLoading
    )

    // Loads the next page of receipts and keeps paging while the history screen is shown
    private fun fetchAllReceiptsAt(
        activity: CommonActivity,
        u: DataManager.ReceiptRequestPagination,
        callback: ResultCallback3<Pair<List<Receipt>, Boolean>>
    ) {
        // Resets the limit every call so a trimmed limit from an earlier page is not carried over.
        u.limit = u.defaultLimit
        val total = u.resultTotal
        var doFetching = true
        // On the first call no total is known yet, so a page is always requested.
        if (total != null) {
            doFetching = total > u.loaded
            if (doFetching) {
                val remainder = total - u.loaded
                // Trims the last page to what remains, e.g. total 45, loaded 40, pageSize 20 gives
                // limit 5.
                if (u.pageSize > remainder) {
                    u.limit = remainder
                }
            }
        }
        try {
            // Paging continues only while the current destination's display name contains
            // "activityHistoryFragment"; a null destination also counts as continuing. If the
            // lookup throws, the earlier decision stands.
            doFetching = activity.findNavController(R.id.main_navHost).currentDestination?.displayName
                ?.contains("activityHistoryFragment") != false && doFetching
        } catch (ex: Exception) {
            warnLog("Error find navigation host")
        }
        if (doFetching) {
            val cb = object : ResultCallback3<Int> {
                override fun success(total: Int?) {
                    val cb = object : (List<Receipt>) -> Unit {
                        override fun invoke(receipts: List<Receipt>) {
                            val sendResult = Pair(receipts, true)
                            // Results are handed to the callback on the main thread; paging itself
                            // continues without waiting for that.
                            GlobalScope.launch {
                                withContext(Dispatchers.Main) {
                                    callback.success(sendResult)
                                }
                            }
                            u.offset = u.loaded + u.pageSize
                            u.total = total
                            // Recurses with the same pagination object until the total is reached
                            // or the screen is left.
                            fetchAllReceiptsAt(
                                activity,
                                u,
                                callback
                            )
                        }
                    }
                    DataManager.loadReceiptHistory(cb)
                }

                override fun failure(failure: AppFailure) {
                    GlobalScope.launch {
                        withContext(Dispatchers.Main) {
                            callback.failure(failure)
                        }
                    }
                }
            }
            val f = DataManager.ReceiptRequestFilter()
            DataManager.loadReceipts(activity, u, f, cb)
        }
    }
}
