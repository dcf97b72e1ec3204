/*
 * Fills a RecyclerView from ItemRegistry.items, showing each entry either as a placeholder row or
 * as a row with a title, a day count with its label, and a checkbox. getItemViewType picks the row
 * kind from the item's isSelected flag, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder passes the item plus a callback that reports the row's position to
 * onItemSelected. Taps on a row or its checkbox go to ItemRegistry.toggleItem along with that
 * callback. The adapter keeps no list of its own, so its count and contents follow ItemRegistry
 * each time RecyclerView asks.
 */
package app.ui

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.cysafen.cbp.sps.app.R

class HistoryShareAdapter(private val onItemSelected: (Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val NONE_VALUE = -1
        /**
         * -1 xor -1 evaluates to 0.
         */
        private const val ZERO_VALUE = -1 xor -1
    }

    abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: CacheItem?, onUpdate: () -> Unit)
    }

    class SkeletonViewHolder(inflater: LayoutInflater, val parent: ViewGroup) :
        BaseViewHolder(inflater.inflate(R.layout.item_activity_history_share, parent, false)) {
        private var dateView: TextView = itemView.findViewById(R.id.activityHistoryShare_item_date)
        private var numberView: TextView = itemView.findViewById(R.id.activityHistoryShare_item_number)
        private var checkBox: AppCompatCheckBox = itemView.findViewById(R.id.activityHistoryShare_item_check)

        /**
         * Views are hidden but never made visible again here; this is fine because RecyclerView
         * reuses holders only for rows of the same view type.
         */
        override fun bind(item: CacheItem?, onUpdate: () -> Unit) {
            // Placeholder row: hide the content and tint the background
            listOf(dateView, numberView, checkBox).forEach {
                it.visibility = View.GONE
            }

            itemView.backgroundTintList = ColorStateList.valueOf(
                itemView.resources
                    .getColor(R.color.skeleton)
            )
        }
    }

    class ShareItemViewHolder(inflater: LayoutInflater, val parent: ViewGroup) :
        BaseViewHolder(inflater.inflate(R.layout.item_activity_history_share, parent, false)) {
        private var dateView: TextView = itemView.findViewById(R.id.activityHistoryShare_item_date)
        private var numberView: TextView = itemView.findViewById(R.id.activityHistoryShare_item_number)
        private var checkBox: AppCompatCheckBox = itemView.findViewById(R.id.activityHistoryShare_item_check)

        companion object {
            // The row tap and the checkbox tap both end in ItemRegistry.toggleItem, so either one
            // has the same effect.
            private fun toggleCheck(item: CacheItem, function: () -> Unit, view: View) {
                ItemRegistry.toggleItem(item, { function() })
            }

            private fun openItem(item: CacheItem, function: () -> Unit, view: View) {
                ItemRegistry.toggleItem(item, { function() })
            }

            private fun onItemClick(item: CacheItem, function: () -> Unit, view: View) {
                openItem(item, function, view)
            }

            private fun onCheckChanged(item: CacheItem, function: () -> Unit, view: View) {
                toggleCheck(item, function, view)
            }
        }

        override fun bind(item: CacheItem?, onUpdate: () -> Unit) {
            // Builds the number text from the day value and the lowercased label string, e.g. 3
            // and "Days" give "3 days".
            val dateDay = item!!.dayOf(CacheItem.ActivityState.DATE)
            val dateText = itemView.context.resources.getString(item.label(CacheItem.ActivityState.DATE))
                .lowercase()
            dateView.text = item.title()
            numberView.text = "$dateDay $dateText"
            checkBox.setOnClickListener { onCheckChanged(item, onUpdate, it) }
            // The checked state is set after the listener is attached; a programmatic change to
            // isChecked does not fire a click listener.
            checkBox.isChecked = ItemRegistry.hasSameDate(item)
            itemView.setOnClickListener { onItemClick(item, onUpdate, it) }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder = createItemViewHolder(parent, viewType)

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The type -1 from getItemViewType selects the placeholder; every other value builds a
        // normal row.
        return when (viewType) {
            -1 -> SkeletonViewHolder(inflater, parent)
            else -> ShareItemViewHolder(inflater, parent)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // For example, an item with isSelected true gets type -1 and shows as a placeholder, while
        // false, a missing item, or a null flag gets 0.
        val selected = ItemRegistry.items[position]?.isSelected
        return when (selected) {
            true -> -1
            false -> 0
            null -> 0
        }
    }

    override fun getItemCount(): Int = ItemRegistry.items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as BaseViewHolder, position)
    }

    fun bindItem(holder: BaseViewHolder, i: Int) {
        val item = ItemRegistry.items[i]
        // The callback captures the position at bind time, so it reports that index even if the
        // list shifts before the tap.
        holder.bind(item, { onItemSelected(i) })
    }
}
