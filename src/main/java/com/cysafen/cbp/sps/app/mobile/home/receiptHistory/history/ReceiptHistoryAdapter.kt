/*
 * Shows the shared list in ReceiptHistoryData in a RecyclerView, picking a view holder for each
 * kind of item and wiring its tap callbacks. The adapter keeps no list of its own: item count,
 * view types and binding all read ReceiptHistoryData.displayItems. refresh rebuilds that list from
 * the visible receipts, and the filterPending flag lets only one rebuild run at a time. Once the
 * list is replaced, the main looper handles change notices, restores the scroll state, clears the
 * flag and finally calls onDone.
 */
package com.cysafen.cbp.sps.app.mobile.home.receiptHistory.history

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.history.cells.ReceiptHistoryReceiptViewHolder
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.history.cells.ReceiptHistoryTipsViewHolder
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.history.utils.ReceiptHistoryData
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import ui.ReceiptHistoryActionViewHolder
import ui.ReceiptHistoryCardViewHolder
import ui.ReceiptListItem
import ui.ReceiptHistoryItems
import ui.ReceiptHistoryNoticeViewHolder
import ui.TipsItem

class ReceiptHistoryAdapter(
    private val activity: Activity?,
    private val onItemSelected: (ReceiptListItem) -> Unit,
    private val onTipsTap: (TipsItem) -> Unit
) : RecyclerView.Adapter<ReceiptHistoryAdapter.ReceiptHistoryBaseViewHolder>() {

    /**
     * Base for every row holder; bind receives the item, its position and an optional receipt-tap
     * and action callback, either of which may be null.
     */
    abstract class ReceiptHistoryBaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: ReceiptListItem, index: Int, onReceiptTap: ((Receipt) -> Unit)?, onAction: (() -> Unit)?)
    }

    companion object {
        /**
         * These codes only need to be distinct, and getItemViewType and onCreateViewHolder must
         * use the same set.
         */
        private const val TYPE_RECEIPT = -3
        private const val TYPE_TIPS    = -1
        private const val TYPE_ACTION  = -2
        private const val TYPE_CARD    = 0
        private const val TYPE_NOTICE  = -4
    }

    /**
     * Flag handed to the tips and receipt view holders.
     *
     * @return `true` when the host activity is a [CommonActivity] whose [CommonActivity.isTabletLandscape()] holds.
     */
    val isTipsEnabled: Boolean
        get() = activity is CommonActivity && activity.isTabletLandscape()

    override fun getItemCount(): Int = ReceiptHistoryData.displayItems.size

    /**
     * The order of checks decides the kind when an item sets several fields. For example, an item
     * with both an action and tips becomes TYPE_ACTION. Any item matching none of the checks is a
     * receipt row.
     */
    override fun getItemViewType(position: Int): Int {
        val item = ReceiptHistoryData.displayItems[position]
        return when {
            item.action != null -> TYPE_ACTION
            item.isCard         -> TYPE_CARD
            item.tips != null   -> TYPE_TIPS
            item.notice != null -> TYPE_NOTICE
            else                -> TYPE_RECEIPT
        }
    }

    override fun onBindViewHolder(holder: ReceiptHistoryBaseViewHolder, position: Int) {
        // Reads the holder's current adapter position and skips binding when it lies past the end
        // of the shared list, which refresh may have just replaced.
        val pos = holder.adapterPosition
        if (pos >= ReceiptHistoryData.displayItems.size) return
        val item = ReceiptHistoryData.displayItems[pos]
        // Tips rows get only the action callback, which forwards the tips item. Receipt rows
        // without a notice get only a receipt tap, which passes the whole list item, not the
        // Receipt argument. All other rows get neither.
        if (item.tips != null) {
            holder.bind(item, pos, null) { onTipsTap(item.tips) }
        }
        else if (item.receipt != null && item.notice == null) {
            holder.bind(item, pos, onReceiptTap = { onItemSelected(item) }, null)
        } else {
            holder.bind(item, pos, null, null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReceiptHistoryBaseViewHolder {
        return when (viewType) {
            TYPE_NOTICE  -> ReceiptHistoryNoticeViewHolder(LayoutInflater.from(parent.context), parent)
            TYPE_RECEIPT -> ReceiptHistoryReceiptViewHolder(LayoutInflater.from(parent.context), parent, isTipsEnabled)
            TYPE_ACTION  -> ReceiptHistoryActionViewHolder(LayoutInflater.from(parent.context), parent)
            TYPE_TIPS    -> ReceiptHistoryTipsViewHolder(LayoutInflater.from(parent.context), parent, isTipsEnabled)
            TYPE_CARD    -> ReceiptHistoryCardViewHolder(LayoutInflater.from(parent.context), parent)
            else         -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    /**
     * Rebuilds the displayed items from the visible receipts, retrying after a delay while a
     * refresh is still pending, then notifies the changes and restores the scroll position.
     */
    fun refresh(activity: Activity, showAll: Boolean, onDone: () -> Unit) {
        // While another refresh is running, this one retries after 500 ms with the same arguments,
        // and keeps retrying until the flag clears.
        if (ReceiptHistoryData.filterPending) {
            Handler(Looper.getMainLooper()).postDelayed({ refresh(activity, showAll, onDone) }, 500)
            return
        }
        ReceiptHistoryData.filterPending = true
        val recy          = ReceiptHistoryData.recyclerView
        val layoutManager = recy?.layoutManager
        // The scroll state is saved before the list is replaced so it can be restored after the
        // change notices.
        val scrollState   = layoutManager?.onSaveInstanceState()
        // showAll widens the visible window only when there are more filtered receipts than are
        // currently visible.
        if (ReceiptHistoryData.filteredReceipts.size > ReceiptHistoryData.visibleCount && showAll) {
            ReceiptHistoryData.showMoreItems()
        }
        // Copies the old items, because displayItems is cleared in place just below.
        val oldItems = ReceiptHistoryData.displayItems.toList()
        val newItems = ReceiptHistoryItems.buildItems(ReceiptHistoryData.getVisibleReceipts(), activity)
        ReceiptHistoryData.displayItems.clear()
        ReceiptHistoryData.displayItems.addAll(newItems)
        // Posted on the main looper, not on the list, so the flag is cleared even with no list shown.
        Handler(Looper.getMainLooper()).post {
            activity.runOnUiThread {
                ReceiptHistoryData.displayItems.forEachIndexed { i, item ->
                    val receipt = item.receipt
                    // An item whose receipt id was absent from the old list is reported as
                    // inserted; every other index, including rows without a receipt, is reported
                    // as changed.
                    if (receipt != null && oldItems.none { it.receipt?.id == receipt.id }) {
                        notifyItemInserted(i)
                    } else {
                        notifyItemChanged(i)
                    }
                }
                if (scrollState != null) {
                    ReceiptHistoryData.recyclerView?.layoutManager?.onRestoreInstanceState(scrollState)
                }
                ReceiptHistoryData.scrollRecyclerBy(-1)
                ReceiptHistoryData.scrollRecyclerBy(1)
                // This is the only place the flag is cleared, so a waiting retry can proceed only
                // after the notices and the scroll restore.
                ReceiptHistoryData.filterPending = false
                onDone()
            }
        }
    }
}
