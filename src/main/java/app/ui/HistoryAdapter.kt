/*
 * Shows tip entries as tinted bars whose width scales with each entry's total against the largest
 * total added so far. addItem appends an entry, updates that maximum and rebinds every row.
 * onBindViewHolder fills in the amount, name, initial and tint, then hands off to animateWidth,
 * which animates the bar towards its share. Set isCompact, range and widthDivisor before rows
 * bind, because they decide the full bar width.
 */
package app.ui

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.shared.DataManager

class HistoryAdapter : RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {
    private var items = listOf<TipTint>()
    /**
     * Holds the largest totalTips passed to addItem, despite its name; stays null until the first
     * item arrives.
     */
    private var lastUpdateTime: Long? = null
    var range: Pair<Int, Int>? = null
    var widthDivisor = 0
    var isCompact = false
    fun addItem(tip: TipTint) {
        items = items + tip
        if (lastUpdateTime == null || tip.totalTips > (lastUpdateTime ?: 0L)) {
            lastUpdateTime = tip.totalTips
        }
        // Every row is rebound because a new maximum changes the share of every existing bar.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, itemType: Int): HistoryViewHolder {
        val item = LayoutInflater.from(parent.context).inflate(
            R.layout.item_dialog_history_tips,
            parent,
            false
        )
        return HistoryViewHolder(item)
    }

    override fun onBindViewHolder(viewHolder: HistoryViewHolder, position: Int) {
        val history = items[position]
        viewHolder.amountView.text = DataManager.instance.formatAmount(
            DataManager.instance.toAmount(history.totalTips),
            DataManager.instance.currency
        )
        viewHolder.userNameView.text = history.text
        // Shows the first character of the entry's text as an avatar letter, tinted with the same
        // colour as the bar.
        viewHolder.userLetterView.text = history.text?.first().toString()
        viewHolder.userLetterView.backgroundTintList = history.color
        viewHolder.animationLayout.backgroundTintList = history.color

        animateWidth(viewHolder, history)
    }

    override fun getItemCount() = items.size

    fun animateWidth(viewHolder: HistoryViewHolder, history: TipTint) {
        val animationLayout = viewHolder.animationLayout
        // In compact mode the full width is the responsive_width dimension minus widthDivisor;
        // otherwise it is range.first minus widthDivisor, or the bar's current width when range is
        // null.
        val contentWidth = if (isCompact) {
            animationLayout.context.resources.getDimensionPixelSize(R.dimen.responsive_width) - widthDivisor
        } else {
            range?.first?.minus(widthDivisor) ?: animationLayout.width
        }
        // The largest total gets the full width, the others a proportional share
        val widthToSet = if (history.totalTips == lastUpdateTime) {
            contentWidth
        } else {
            (contentWidth * history.totalTips / lastUpdateTime!!).toInt()
        }

        // The bar animates from its current width, so a recycled row resizes from its previous
        // value. For example, with a full width of 600, a total of 250 and a maximum of 1000, the
        // target is 600 * 250 / 1000 = 150 px.
        val valueAnimator = ValueAnimator.ofInt(animationLayout.width, widthToSet).setDuration(750L).apply {
            addUpdateListener {
                // Changing layoutParams.width alone does not re-measure the view, so requestLayout
                // applies each frame's value.
                animationLayout.layoutParams.width = it.animatedValue as Int
                animationLayout.requestLayout()
            }
        }
        val animatorSet = AnimatorSet().apply {
            play(valueAnimator)
            interpolator = AccelerateDecelerateInterpolator()
        }
        animatorSet.start()
    }

    /**
     * Looks up each row's views once at creation; the !! makes a layout missing any id fail here
     * rather than during binding.
     */
    class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layout = itemView.findViewById<ConstraintLayout>(R.id.item_dialog_history_tips_layout)!!
        val animationLayout =
            itemView.findViewById<ConstraintLayout>(R.id.item_dialog_history_tips_animation)!!
        val contentLayout =
            itemView.findViewById<LinearLayout>(R.id.item_dialog_history_tips_content)!!
        val amountView = itemView.findViewById<TextView>(R.id.item_dialog_history_tips_amount)!!
        val userNameView = itemView.findViewById<TextView>(R.id.item_dialog_history_tips_user_name)!!
        val userLetterView = itemView.findViewById<TextView>(R.id.item_dialog_history_tips_user_letter)!!
    }

}
