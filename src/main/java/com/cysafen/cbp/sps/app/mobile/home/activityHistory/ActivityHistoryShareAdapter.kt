/*
 * Shows the receipt history held in ReceiptHistoryStore as a selectable list, reading the store
 * directly for the row count, the view type and each row's data. Receipts whose isLoading() is
 * true get a placeholder row that hides its views and tints the background. Other receipts show a
 * date, a global receipt count with its label, and a checkbox. Tapping the row or the checkbox
 * toggles that receipt's selection in the store and passes a callback that reports the bound
 * position to onItemSelected. The adapter keeps no copy of the list, so store changes need a
 * matching notify call before rows update.
 */
package com.cysafen.cbp.sps.app.mobile.home.activityHistory

import com.cysafen.cbp.sps.app.helpers.formatShortDate
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.capitalizeFirst
import com.cysafen.cbp.sps.app.helpers.formatMonthYear
import com.cysafen.cbp.sps.app.shared.ReceiptInfo

import ui.ReceiptHistoryStore

/**
 * -------------------------------------------------------------------------------------------------
 *          Adapter for global items list
 * -------------------------------------------------------------------------------------------------
 */
class ActivityHistoryShareAdapter(
    private val onItemSelected: (Int) -> Unit
) : RecyclerView.Adapter<ActivityHistoryShareAdapter.ActivityHistoryShareViewHolder>() {

    override fun getItemCount(): Int = ReceiptHistoryStore.receipts.size

    override fun getItemViewType(position: Int): Int {
        // Only an explicit true from isLoading() picks the placeholder; a null receipt or a false
        // result gets the normal row.
        return if (ReceiptHistoryStore.receipts[position]?.isLoading() == true) {TYPE_CHECKED} else {TYPE_DEFAULT}
    }

    override fun onBindViewHolder(holder: ActivityHistoryShareViewHolder, position: Int) {
        holder.bind(ReceiptHistoryStore.receipts[position]) {
            // The position is captured when the row is bound.
            onItemSelected(position)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ActivityHistoryShareViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Both holder types inflate the same layout and differ only in how they bind it.
        return if (viewType == TYPE_CHECKED) {
            SkeletonViewHolder(inflater, parent)
        } else {
            ActivityHistoryShareItemViewHolder(inflater, parent)
        }
    }

    companion object {
        private const val TYPE_DEFAULT = 0
        private const val TYPE_CHECKED = -1
    }

    class ActivityHistoryShareItemViewHolder(inflater: LayoutInflater , val parent: ViewGroup) :
        ActivityHistoryShareViewHolder( inflater.inflate(R.layout.item_activity_history_share, parent, false)) {

        private var dateView: TextView = itemView.findViewById(R.id.activityHistoryShare_item_date)
        private var numberView: TextView = itemView.findViewById(R.id.activityHistoryShare_item_number)
        private var checkBox: AppCompatCheckBox =  itemView.findViewById(R.id.activityHistoryShare_item_check)

        override fun bind(receipt: ReceiptInfo?, onTap: () -> Unit) {

            // A null receipt throws a NullPointerException here, so rows bound to this holder need
            // a receipt.
            val receiptData = receipt!!

            val category = ReceiptInfo.Category.GLOBAL
            val number: Int = receiptData.countReceipts(category)
            val title = receiptData.categoryLabel(itemView.context, category).lowercase()

            // Only isMonth == true uses the month-year format; false or null uses the short date,
            // and a null date leaves the text null.
            dateView.text = if (receiptData.isMonth == true) {
                receiptData.date?.let { it.formatMonthYear() }
            } else {
                receiptData.date?.let { it.formatShortDate() }
            }?.capitalizeFirst()

            // For example, a count of 3 with the label "Receipts" shows "3 receipts".
            numberView.text = "$number $title"

            checkBox.setSafeOnClickListener { ReceiptHistoryStore.toggleSelection(receiptData) { onTap() } }
            // The checked state is read back from the store on every bind, so a recycled holder
            // never keeps the previous row's tick.
            checkBox.isChecked = ReceiptHistoryStore.isSelected(receiptData)

            itemView.setSafeOnClickListener { ReceiptHistoryStore.toggleSelection(receiptData) { onTap() } }
        }
    }

    class SkeletonViewHolder(inflater: LayoutInflater , val parent: ViewGroup) :
        ActivityHistoryShareViewHolder(
        inflater.inflate(R.layout.item_activity_history_share, parent, false)
    ) {

        private var dateView: TextView = itemView.findViewById(R.id.activityHistoryShare_item_date)
        private var numberView: TextView = itemView.findViewById(R.id.activityHistoryShare_item_number)
        private var checkBox: AppCompatCheckBox =  itemView.findViewById(R.id.activityHistoryShare_item_check)

        override fun bind(receipt: ReceiptInfo?, onTap: () -> Unit) {

            // The placeholder hides the real views and keeps only the tinted background.
            listOf(dateView, numberView, checkBox).forEach { it.visibility = View.GONE }
            itemView.backgroundTintList =  ColorStateList.valueOf(itemView.resources.getColor(R.color.skeleton))
        }
    }

    abstract class ActivityHistoryShareViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        abstract fun bind(receipt: ReceiptInfo?, onTap: () -> Unit)
    }
}
