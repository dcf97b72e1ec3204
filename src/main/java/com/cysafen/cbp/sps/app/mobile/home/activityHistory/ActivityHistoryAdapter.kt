/*
 * Shows receipt history as a RecyclerView list: entries still loading get a grey skeleton row and
 * every other entry gets a receipt row with up to three category sections. Callers replace the
 * backing list through updateData, which announces either the appended tail or a full change.
 * onBindViewHolder chooses a tap handler per entry and passes it to the view holder. Receipt rows
 * report a tap back through onItemSelected as the entry's list index plus two flags that name the
 * section tapped.
 */
package com.cysafen.cbp.sps.app.mobile.home.activityHistory

import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.shared.ReceiptInfo

/**
 * onItemSelected gets the tapped entry's current index in receipts, then tips and preAuto flags;
 * at most one flag is true. For example, tapping the tips section of the receipt at index 4 calls
 * it with (4, true, false).
 */
class ActivityHistoryAdapter(
    private val onItemSelected:
        (index: Int, tips: Boolean, preAuto: Boolean) -> Unit
) : RecyclerView.Adapter<ActivityHistoryAdapter.ActivityHistoryViewHolder>() {

    companion object {
        /**
         * Both view type values are negative and distinct. getItemViewType returns only these two,
         * so the else branch of onCreateViewHolder cannot be reached from this adapter.
         */
        private const val viewTypeSkeleton = -1
        private const val viewTypeReceipt = -2
    }

    /**
     * Callers can reassign or mutate this list directly, but RecyclerView is only notified when
     * the change goes through updateData.
     */
    var receipts = mutableListOf<ReceiptInfo>()

    override fun getItemCount() = receipts.size

    /**
     * The choice is made per entry. An entry switches from skeleton to receipt view type only
     * after a notify call causes it to be rebound.
     */
    override fun getItemViewType(position: Int) =
        if (receipts[position].isLoading()) viewTypeSkeleton
        else viewTypeReceipt

    fun updateData(
        newData: List<ReceiptInfo>,
        fullRefresh: Boolean = false
    ) {
        // Without fullRefresh, newData must begin with the current items. Only the tail past
        // oldCount is announced as inserted, at the positions it has in newData. For
        // example, oldCount 3 and newData of size 5 yields an insert at 3 of count 2.
        val oldCount = receipts.size
        receipts.clear()
        receipts.addAll(newData)
        // A full refresh is needed whenever newData removes, reorders or changes existing items,
        // because the else branch can only describe appended items.
        if (fullRefresh) notifyDataSetChanged()
        else notifyItemRangeInserted(oldCount, newData.count() - oldCount)
    }

    override fun onBindViewHolder(holder: ActivityHistoryViewHolder, position: Int) {
        val data = receipts[position]
        // The handler takes the entry as an argument so the index is computed at tap time and not
        // fixed when the row is bound.
        val onTap: (ReceiptInfo, Boolean, Boolean) -> Unit = when {
            // Skeleton rows never attach click listeners, so this handler is not called for them.
            data.isLoading() -> { _, _, _ -> }
            // A dated-less receipt is still bound, but its taps do nothing.
            data.date == null -> { _, _, _ -> }
            else -> { data, tips, preAuto ->
                onItemSelected(receipts.indexOf(data), tips, preAuto)
            }
        }
        // position is passed through to bind but is not used by either holder.
        holder.bind(data, position, onTap)
    }

    /**
     * Skeleton and receipt holders inflate the same layout. Because their view types differ, they
     * sit in separate recycle pools, so the styling a skeleton holder applies does not carry over
     * to a receipt row.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ActivityHistoryViewHolder = when (viewType) {
        viewTypeSkeleton -> SkeletonViewHolder(
            LayoutInflater.from(parent.context), parent
        )
        viewTypeReceipt -> ActivityHistoryReceiptViewHolder(
            LayoutInflater.from(parent.context), parent
        )
        else -> throw ClassCastException("Unknown viewType $viewType")
    }

    /******************************************************************************************
     *
     *  Items' ViewHolders classes
     *
     *****************************************************************************************/

    abstract class ActivityHistoryViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        abstract fun bind(
            data: ReceiptInfo,
            position: Int,
            onTap: (
                data: ReceiptInfo,
                tips: Boolean,
                preAuto: Boolean
            ) -> Unit
        )
    }

    /**
     * parent is kept so that bindCategories can take a Context from it for the category labels.
     */
    class ActivityHistoryReceiptViewHolder(
        inflater: LayoutInflater,
        val parent: ViewGroup
    ) : ActivityHistoryViewHolder(
        inflater.inflate(R.layout.item_activity_history, parent, false)
    ) {
        // Common
        private var title: TextView = itemView
            .findViewById(R.id.activityHistory_item_title)
        // Global
        private var info: LinearLayout = itemView
            .findViewById(R.id.activityHistory_item_info)
        private var count: TextView = itemView
            .findViewById(R.id.activityHistory_item_count)
        private var countValue: TextView = itemView
            .findViewById(R.id.activityHistory_item_count_value)
        private var amount: TextView = itemView
            .findViewById(R.id.activityHistory_item_amount)
        // Tips
        private var infoTips: LinearLayout = itemView
            .findViewById(R.id.activityHistory_item_info_tips)
        private var tipsCount: TextView = itemView
            .findViewById(R.id.activityHistory_item_tips_count)
        private var tipsCountValue: TextView = itemView
            .findViewById(R.id.activityHistory_item_tips_count_value)
        private var tipsAmount: TextView = itemView
            .findViewById(R.id.activityHistory_item_tips_amount)
        private var tipsSpacerBottom: View = itemView
            .findViewById(R.id.activityHistory_item_tips_spacer_bottom)
        // PreAuto
        private var infoPreAuto: LinearLayout = itemView
            .findViewById(R.id.activityHistory_item_info_pre_auto)
        private var preAutoCount: TextView = itemView
            .findViewById(R.id.activityHistory_item_pre_auto_count)
        private var preAutoCountValue: TextView = itemView
            .findViewById(R.id.activityHistory_item_pre_auto_count_value)
        private var preAutoAmount: TextView = itemView
            .findViewById(R.id.activityHistory_item_pre_auto_amount)

        override fun bind(
            data: ReceiptInfo,
            position: Int,
            onTap: (ReceiptInfo, Boolean, Boolean) -> Unit
        ) {
            title.text = data.title

            // Each of the three sections gets its own listener, and the flag pair tells
            // onItemSelected which section was tapped. The listeners are reset on every bind, so a
            // recycled row calls back with its new data.
            info.setSafeOnClickListener { onTap(data, false, false) }
            infoTips.setSafeOnClickListener { onTap(data, true, false) }
            infoPreAuto.setSafeOnClickListener { onTap(data, false, true) }
            bindCategories(data)
        }

        /**
         * Iterating ReceiptInfo.Category.entries means any category the when handles is populated,
         * and every row is refreshed on each bind. The when has no else branch, so adding a new
         * Category value forces a new branch here.
         */
        private fun bindCategories(data: ReceiptInfo) {
            ReceiptInfo.Category.entries.forEach {
                val row = when (it) {
                    ReceiptInfo.Category.GLOBAL -> CategoryRow(
                        info, amount, count, countValue
                    )
                    // Only the tips row is given a spacer. For the other rows the spacer is null
                    // and the safe call in populate does nothing.
                    ReceiptInfo.Category.TIPS -> CategoryRow(
                        infoTips, tipsAmount, tipsCount, tipsCountValue, tipsSpacerBottom
                    )
                    ReceiptInfo.Category.PRE_AUTO -> CategoryRow(
                        infoPreAuto, preAutoAmount, preAutoCount, preAutoCountValue
                    )
                }
                row.populate(parent.context, data, it)
            }
        }

        /**
         * CategoryRow groups one category's views so that the three sections share a single
         * populate routine.
         */
        private class CategoryRow(
            private val layout: LinearLayout,
            private val amount: TextView,
            private val count: TextView,
            private val countValue: TextView,
            private val spacer: View? = null
        ) {
            fun populate(
                context: Context,
                data: ReceiptInfo,
                category: ReceiptInfo.Category
            ) {
                // gone when zero
                layout.visibility =
                    if (data.countReceipts(category) == 0) View.GONE else View.VISIBLE
                // The amount text and count text are written even when the row is hidden, so the
                // row shows current values if it becomes visible on a later bind.
                amount.text = data.formatTotal(category)
                countValue.text = data.countReceipts(category).toString()
                // The label comes from data and context and is lowercased before display. For
                // example, a label of Tips is shown as tips.
                count.text = data.categoryLabel(context, category).lowercase()
                // This only ever makes the spacer visible and never hides it. Once a recycled tips
                // row has shown its spacer, the spacer stays visible there.
                if (data.hasPreAuto(category))
                    spacer?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Skeleton rows ignore data and onTap entirely. They only restyle the shared layout into grey
     * placeholder blocks.
     */
    class SkeletonViewHolder(
        inflater: LayoutInflater,
        val parent: ViewGroup
    ) : ActivityHistoryViewHolder(
        inflater.inflate(R.layout.item_activity_history, parent, false)
    ) {
        private var title: TextView = itemView
            .findViewById(R.id.activityHistory_item_title)
        private var info: LinearLayout = itemView
            .findViewById(R.id.activityHistory_item_info)
        private var count: TextView = itemView
            .findViewById(R.id.activityHistory_item_count)
        private var countValue: TextView = itemView
            .findViewById(R.id.activityHistory_item_count_value)
        private var countIcon: ImageView = itemView
            .findViewById(R.id.activityHistory_item_count_icon)
        private var amount: TextView = itemView
            .findViewById(R.id.activityHistory_item_amount)
        private var infoTips: LinearLayout = itemView
            .findViewById(R.id.activityHistory_item_info_tips)
        private var infoPreAuto: LinearLayout = itemView
            .findViewById(R.id.activityHistory_item_info_pre_auto)

        override fun bind(
            data: ReceiptInfo,
            position: Int,
            onTap: (ReceiptInfo, Boolean, Boolean) -> Unit
        ) {
            // A rounded shape is set behind the title, and the skeleton tint is applied to both
            // the title and the info block, so they appear as grey blocks in place of text.
            title.background = AppCompatResources.getDrawable(
                title.context, R.drawable.shape_rounded_rect
            )
            title.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(title.context, R.color.skeleton)
            )
            info.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(title.context, R.color.skeleton)
            )

            // Hiding the detail views and both extra category sections leaves only the title block
            // and info block visible in each skeleton row.
            listOf(
                amount, countIcon, count, countValue, infoTips, infoPreAuto
            ).forEach {
                it.visibility = View.GONE
            }
        }
    }
}
