/*
 * Builds the receipt activity history. Receipts stored in the local database are grouped into two
 * lists and handed to a callback. Optionally, the backend is paged through so the lists can be
 * rebuilt after each page arrives. getReceiptActivityHistory first triggers a database read whose
 * result goes out flagged false. When isLoad is set it also starts fetchAllReceiptsAt, and every
 * page that reports success leads to another database read delivered flagged true. The two lists
 * are cached in this object's fields: they are written inside the database operation and read on
 * the main dispatcher by deliverCachedReceipts.
 */
package com.cysafen.cbp.sps.app.mobile.home.activityHistory

import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.groupKeyDate
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.groupKeyLabel
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.category
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.timestamp
import ui.Logger2
import android.content.Context
import androidx.navigation.findNavController
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.parseDateOrNull
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.ReceiptInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.ResultCallback3

object ActivityHistoryRequest {
    /**
     * Grouped by groupKeyLabel and marked isMonth = true; it stays null until the first database
     * read finishes and is delivered as an empty list meanwhile.
     */
    private var receiptInfosPrimary: List<ReceiptInfo>? = null
    /**
     * Grouped by groupKeyDate and marked isMonth = false, with the same null handling as the
     * primary list.
     */
    private var receiptInfosSecondary: List<ReceiptInfo>? = null

    fun getReceiptActivityHistory(
        activity: CommonActivity,
        callback: ResultCallback3<Pair<Pair<List<ReceiptInfo>, List<ReceiptInfo>>, Boolean>>,
        isLoad: Boolean
    ) {
        val loadedCallback = object : () -> Unit {
            override fun invoke() {
                // Delivery is switched onto Dispatchers.Main regardless of which thread
                // runDbOperation calls back on.
                GlobalScope.launch {
                    withContext(Dispatchers.Main) {
                        deliverCachedReceipts(callback, false)
                    }
                }
            }
        }
        // Cached data is sent even when isLoad is false, so the caller gets a result before any
        // network paging.
        loadReceiptActivityHistory(activity, loadedCallback)
        if (isLoad) {
            val fetchCallback = object : ResultCallback3<Pair<List<Receipt>, Boolean>> {
                override fun success(result: Pair<List<Receipt>, Boolean>?) {
                    val cb = object : () -> Unit {
                        override fun invoke() {
                            GlobalScope.launch {
                                withContext(Dispatchers.Main) {
                                    // This runs once per fetched page, so the callback can receive
                                    // several results flagged true while paging continues.
                                    deliverCachedReceipts(callback, true)
                                }
                            }
                        }
                    }
                    loadReceiptActivityHistory(activity, cb)
                }

                override fun failure(failure: AppFailure) {
                    callback.failure(failure)
                }
            }

            // A new pagination object is created per call, so paging starts from the state a fresh
            // ReceiptRequestPagination holds rather than continuing an earlier run.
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
                    // grouped = false uses the label key and sets isMonth true; grouped = true
                    // uses the date key and sets isMonth false.
                    if (grouped) it.groupKeyDate() else it.groupKeyLabel(
                        context
                    )
                }.map {
                    // The title comes from the first receipt in the group. A key that fails to
                    // parse gives a null date, which sortedByDescending places after all dated
                    // groups.
                    ReceiptInfo(
                        title = it.value.first().category,
                        date = it.key.parseDateOrNull(),
                        receipts = it.value.sortedByDescending { it.timestamp },
                        isMonth = !grouped
                    )
                }.sortedByDescending { it.date }
            }

            val receipts = DataManager.database.getReceiptDao().getAll()
            receiptInfosPrimary = groupReceipts(context, receipts, false)
            receiptInfosSecondary = groupReceipts(context, receipts, true)
            // The callback fires only after both fields are assigned, so the delivered pair comes
            // from the same database read.
            callback()
        }
    }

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
        val total = u.total
        // Paging continues while the total is unknown or not yet reached; for example, total 40
        // with offset 40 stops, while total 40 with offset 20 fetches.
        var doFetching = total == null || total > u.offset
        try {
            // Paging also stops once the user leaves the history screen. A null destination counts
            // as still on it, because null != false is true.
            doFetching = activity.findNavController(R.id.main_navHost).currentDestination?.displayName
                ?.contains("activityHistoryFragment") != false && doFetching
        } catch (ex: Exception) {
            // If the nav controller lookup throws, only the pagination check above decides whether
            // to fetch.
            Logger2.warn("Error find navigation host")
        }
        if (doFetching) {
            val cb = object : ResultCallback3<Pair<List<Receipt>, Boolean>> {
                override fun success(result: Pair<List<Receipt>, Boolean>?) {
                    // The stored receipts come first (false); the backend's page, once stored, comes
                    // with true and moves the pagination on.
                    if (result?.second != true) return
                    callback.success(Pair(result.first, true))
                    fetchAllReceiptsAt(
                        activity,
                        u,
                        callback
                    )
                }

                override fun failure(failure: AppFailure) {
                    GlobalScope.launch {
                        withContext(Dispatchers.Main) {
                            // Failures reach the caller on the main dispatcher and end the
                            // recursion, since no further page is requested.
                            callback.failure(failure)
                        }
                    }
                }
            }
            val f = DataManager.ReceiptRequestFilter()
            DataManager.loadReceipts(activity, f, u, cb)
        }
    }
}
