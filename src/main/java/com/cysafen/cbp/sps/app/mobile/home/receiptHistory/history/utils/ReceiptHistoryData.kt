/*
 * Keeps the receipt history list's shared state in one singleton and derives what the screen shows
 * from it. Receipts come in through updateData or upsertReceipt, which merge them by id into
 * allReceipts, newest first. updateFilterData then narrows allReceipts by the listState criteria
 * into filteredReceipts and passes the result to listState. getVisibleReceipts and showMoreItems
 * page through that result locally; shouldLoadMore, hasMoreItems and buildViewState turn the
 * counters and paging into loading and empty-state decisions. reset restores every field for a
 * fresh screen.
 */
package com.cysafen.cbp.sps.app.mobile.home.receiptHistory.history.utils

import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.matchesSearch
import com.cysafen.cbp.sps.app.helpers.scheduleDispatchTask
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.shared.DataManager
import ui.ListState
import ui.Logger2
import ui.ReceiptListItem
import ui.ReceiptListViewState
import java.util.Locale

object ReceiptHistoryData {
    const val PAGE_SIZE = 25
    var recyclerView: RecyclerView? = null
    var allReceipts = mutableListOf<Receipt>()
    var displayItems = mutableListOf<ReceiptListItem>()
    var selectedReceiptId: Int? = null
    /**
     * Number of filtered receipts currently shown; it grows by PAGE_SIZE and is capped at the
     * filtered size.
     */
    var visibleCount = PAGE_SIZE
    var serverExhausted = false
    var loadingMore = false
    var filterUpdating = false
    var paging = DataManager.ReceiptRequestPagination()
    var filterState = DataManager.ReceiptRequestFilter()
    var listState = ListState()
    var filteredReceipts = mutableListOf<Receipt>()
    var endReached = false
    var filterPending = false

    /**
     * A null date, a null or empty search, or any type not listed counts as a match. The date
     * check compares only the first ten characters of receipt.date with dateKey.
     */
    private fun matchesFilter(context: Context, receipt: Receipt): Boolean {
        val dateMatch = listState.date?.let { receipt.date.take(10) == it.dateKey } ?: true
        val search = listState.search?.lowercase(Locale.getDefault()).orEmpty()
        val searchMatch = if (search.isNotEmpty()) {
            receipt.matchesSearch(context, search)
        } else true
        val filterMatch = when (listState.type) {
            FilterType.APPROVED -> receipt.isCompleted()
            FilterType.DECLINED -> !receipt.isCompleted()
            FilterType.TIP -> receipt.tipAmount() != null
            FilterType.REFUND -> receipt.isRefund()
            FilterType.WOREFUND -> !receipt.isRefund() && !receipt.isCancelled()
            FilterType.PRE_AUTO -> receipt.isPreAuthorization()
            else -> true
        }
        return dateMatch && searchMatch && filterMatch
    }

    /**
     * filterUpdating stays true across the retries, which keeps updateFilterData from starting a
     * second pass. A failing pass is retried after 100 ms, and onDone runs even when no pass
     * succeeds.
     */
    private fun safeUpdateFilterData(context: Context, retryCount: Int = 0, onDone: () -> Unit) {
        // Gives up after two attempts
        if (retryCount == 2) {
            filterUpdating = false
            onDone()
            return
        }
        try {
            val results = allReceipts.filter { matchesFilter(context, it) }
            filteredReceipts.clear()
            filteredReceipts.addAll(results)
            listState.setResults(filteredReceipts)
            filterUpdating = false
            onDone()
        } catch (e: Exception) {
            scheduleDispatchTask("RETRY_UPDATE_FILTER_DATA", 100L) {
                safeUpdateFilterData(context, retryCount + 1) { onDone() }
            }
        }
    }

    /**
     * Replaces the receipt with the same id or appends it, then lets updateData deduplicate and
     * re-sort. It does not refilter, so filteredReceipts changes only on the next
     * updateFilterData.
     */
    fun upsertReceipt(new: Receipt) {
        val index = allReceipts.indexOfFirst { it.id == new.id }
        if (index != -1) {
            allReceipts[index] = new
        } else {
            allReceipts.add(new)
        }
        updateData(emptyList())
    }

    // Placeholder rows shown while receipts load; every other row carries the skeleton status
    fun createSkeletonItems(): List<ReceiptListItem> {
        return List(6) { index ->
            ReceiptListItem(
                status = if (index % 2 == 0) "SKELETON" else null,
                isSkeleton = true
            )
        }
    }

    fun isFilteredEmpty(): Boolean = filteredReceipts.isEmpty()

    // Asks for the next server page when fewer than 100 filtered receipts remain past the visible ones
    fun shouldLoadMore(): Boolean {
        // Example: with visibleCount 25 and 110 filtered receipts, 125 > 110, so a page is
        // requested if the server offset is below the total. A null total counts as 0, so it never
        // asks.
        return visibleCount + 100 > filteredReceipts.size && paging.offset < (paging.total
            ?: 0) && !serverExhausted
    }

    fun getVisibleReceipts(): List<Receipt> {
        return filteredReceipts.take(visibleCount)
    }

    fun findSelectedItem(): ReceiptListItem? {
        return selectedReceiptId?.let { id ->
            displayItems.firstOrNull { it.receipt?.id == id }
        }
    }

    fun reset() {
        visibleCount = PAGE_SIZE
        recyclerView = null
        serverExhausted = false
        filterPending = false
        loadingMore = false
        endReached = false
        filterUpdating = false
        allReceipts.clear()
        filteredReceipts.clear()
        displayItems.clear()
        selectedReceiptId = null
        paging = DataManager.ReceiptRequestPagination()
        filterState = DataManager.ReceiptRequestFilter()
        listState = ListState()
    }

    fun buildViewState(context: Context): ReceiptListViewState {
        // isEmpty covers two cases: the filter hides every loaded receipt, or nothing was loaded
        // and the end was reached. Skeletons show only while nothing is loaded and the end is not
        // reached.
        return ReceiptListViewState(
            isEmpty = (isFilteredEmpty() && !isAllReceiptsEmpty()) || isNoResultsAtAll(),
            showLoadMore = hasMoreItems(),
            showEndReceipt = !hasMoreItems() && !isFilteredEmpty(),
            showSkeleton = isAllReceiptsEmpty() && !endReached,
            endReceiptText = context.getString(R.string.receiptHistory_item_end_text),
            backgroundText = context.getString(R.string.receiptHistory_background_text),
            noResultText = context.getString(
                if (isNoResultsAtAll()) R.string.receiptHistory_no_result_at_all else R.string.receiptHistory_no_result
            ),
            noResultDescriptionText = context.getString(
                if (isNoResultsAtAll()) R.string.receiptHistory_no_result_at_all_verify else R.string.receiptHistory_no_result_verify
            )
        )
    }

    fun showMoreItems() {
        // Example: 25 visible of 40 filtered gives 40, not 50. If the filtered list is smaller
        // than visibleCount, the count shrinks; with 0 filtered it drops to 0.
        visibleCount = (visibleCount + PAGE_SIZE).coerceAtMost(filteredReceipts.size)
    }

    fun isAllReceiptsEmpty(): Boolean = allReceipts.isEmpty()

    fun hasMoreItems(): Boolean {
        // Because && binds tighter than ||, this reads: (local rows remain, or the server has more
        // and is not exhausted), and both lists are non-empty.
        return (visibleCount < filteredReceipts.size || paging.offset < (paging.total
            ?: 0) && !serverExhausted) && !isAllReceiptsEmpty() && !isFilteredEmpty()
    }

    fun isNoResultsAtAll(): Boolean {
        return allReceipts.isEmpty() && endReached
    }

    fun updateData(newReceipts: List<Receipt>) {
        try {
            // Dropping matching ids first lets incoming receipts replace stored ones. distinctBy
            // keeps the first of any duplicate ids in newReceipts. Dates sort as values,
            // descending, with ties broken by the higher id.
            allReceipts.removeIf { current -> newReceipts.any { it.id == current.id } }
            allReceipts.addAll(newReceipts)
            // allReceipts now points to a new list, so any reference to the old list no longer
            // sees updates.
            allReceipts = allReceipts
                .distinctBy { it.id }
                .sortedWith(compareByDescending<Receipt> { it.date }.thenByDescending { it.id })
                .toMutableList()
        } catch (e: Exception) {
            // The error is only logged and not rethrown, so callers continue with whatever
            // allReceipts holds.
            Logger2.log("Error while update data : $e")
        }
    }

    fun scrollRecyclerBy(dy: Int): Unit? {
        // Returns null when no RecyclerView is attached.
        return recyclerView?.smoothScrollBy(0, dy)
    }

    fun updateFilterData(context: Context, retryCount: Int = 0, onDone: () -> Unit) {
        // Reached after two 500 ms waits on a busy filter. onDone runs without filtering and
        // leaves filterUpdating as it is.
        if (retryCount == 2) {
            onDone()
            return
        }
        // Another update is running: try again shortly
        if (filterUpdating) {
            Handler(Looper.getMainLooper()).postDelayed({
                updateFilterData(context, retryCount + 1) { onDone() }
            }, 500)
            return
        }
        // Set before the pass starts, so calls made during it take the waiting branch above.
        filterUpdating = true
        safeUpdateFilterData(context) { onDone() }
    }

    fun updateSelection(new: ReceiptListItem, updateView: (Int) -> Unit) {
        // Either index is -1 when no row matches. When both are equal, including both -1, the
        // selection is left unchanged. Otherwise both positions, -1 included, go to updateView.
        val oldIndex = displayItems.indexOfFirst { it.receipt?.id == selectedReceiptId }
        val newIndex = displayItems.indexOfFirst { it.receipt?.id == new.receipt?.id }
        if (oldIndex != newIndex) {
            selectedReceiptId = new.receipt?.id
            updateView(oldIndex)
            updateView(newIndex)
        }
    }
}
