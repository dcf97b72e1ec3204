/*
 * Shows the configured tips as circular choices followed by one trailing "other" choice, and keeps
 * at most one selected tip. setTipsList supplies the data; tapping a tip toggles it, rebinds every
 * row and passes the new selection, or null, to onItemTap, while tapping "other" clears the
 * selection and calls onOtherTap. Amounts are formatted at bind time from DataManager's currency
 * symbol, symbol position and decimal count.
 */
package com.cysafen.cbp.sps.app.mobile.home.payment.tips

import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.model.user.config.TipsConfig
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper

class TipsAdapter(
    private val onItemTap: (TipsConfig?) -> Unit,
    private val onOtherTap: () -> Unit
) : RecyclerView.Adapter<TipsAdapter.TipsViewHolder>() {

    private var tipsList: List<TipsConfig>? = null
    /**
     * Only this adapter changes the selection; null means nothing is highlighted.
     */
    private var selectedTip: TipsConfig? = null

    /**
     * Matches by value alone, so two configs with equal values highlight together.
     */
    private fun isSelected(item: TipsConfig): Boolean {
        return item.value == selectedTip?.value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TipsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tips, parent, false)
        return TipsViewHolder(view)
    }

    override fun getItemCount(): Int {
        // No rows until setTipsList has been given a list.
        return tipsList?.let { it.size + 1 } ?: 0
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: TipsViewHolder, position: Int) {
        // An empty list still gives one row from getItemCount, and that row is returned from here
        // unbound.
        if (tipsList.isNullOrEmpty()) {
            return
        }

        // Positions 0 until size-1 are tips; position size is the extra "other" row.
        if (position < tipsList!!.size) { // display tip item

            val item = tipsList!![position]
            val value = item.value

            holder.layout.setSafeOnClickListener {
                // A second tap on the selected tip clears it; the full rebind then removes the old
                // highlight from whichever row had it.
                selectedTip = if (isSelected(item)) null else item
                notifyDataSetChanged()
                onItemTap(selectedTip)
            }

            if (isSelected(item)) {
                holder.layout.setBackgroundResource(R.drawable.shape_circle_bordered)
                holder.mainText.setTextColor(
                    ContextCompat.getColor(
                        holder.layout.context,
                        R.color.accent
                    )
                )
                holder.secondaryText.setTextColor(
                    ContextCompat.getColor(
                        holder.layout.context,
                        R.color.accent
                    )
                )
            } else {
                holder.layout.setBackgroundResource(R.drawable.shape_circle)
                holder.mainText.setTextColor(
                    ContextCompat.getColor(
                        holder.layout.context,
                        R.color.text_base
                    )
                )
                holder.secondaryText.setTextColor(
                    ContextCompat.getColor(
                        holder.layout.context,
                        R.color.text_base
                    )
                )
            }

            // Holders are recycled between tip and "other" rows, so visibility is reset in both
            // branches.
            holder.otherText.visibility = View.GONE
            holder.mainText.visibility = View.VISIBLE

            // These !! reads throw if the amount-symbol flag or the decimal count is unset; with 2
            // decimals the format is "%.2f".
            val currencySymbol = DataManager.currencySymbolOrEmpty
            val symbolSuffixed = DataManager.amountEndsWithSymbol!!
            val decimals = DataManager.minorUnit2!!
            val format = "%.${decimals}f"

            if (item.isPercent) {

                // The tip is value percent of tipAmount: value 10 and tipAmount 5000 give 10 × 50
                // = 500, the same minor-unit scale as fixed tips.
                val precentage = value * (DataManager.tipAmount!! / 100)
                // toLong drops any fraction before the minor-unit factor converts the figure to
                // major units.
                val precentageRounded = precentage.toLong()
                val percentageAsString =
                    String.format(format, precentageRounded / SoftPOSHelper.getMinorUnitFactor())
                val valueStringWithSymbol =
                    if (symbolSuffixed) "$percentageAsString $currencySymbol" else "$currencySymbol$percentageAsString"

                // Percent tips show the percentage on top and the computed amount below, with
                // bottom padding to separate the two lines.
                holder.mainText.text = "${item.toDisplayString()}%"
                holder.mainText.setPadding(0, 0, 0, 24)
                holder.secondaryText.text = valueStringWithSymbol
                holder.secondaryText.visibility = View.VISIBLE

            } else {

                val valueAsString = String.format(format, value / SoftPOSHelper.getMinorUnitFactor())
                val valueStringWithSymbol =
                    if (symbolSuffixed) "$valueAsString $currencySymbol" else "$currencySymbol$valueAsString"

                holder.mainText.text = valueStringWithSymbol
                // Padding is cleared because this holder may earlier have shown a percent tip.
                holder.mainText.setPadding(0, 0, 0, 0)
                holder.secondaryText.visibility = View.GONE

            }

        } else { // display other item

            holder.mainText.visibility = View.GONE
            holder.secondaryText.visibility = View.GONE
            holder.otherText.visibility = View.VISIBLE

            // The "other" row never becomes selected; it only clears the current choice and hands
            // control to the caller.
            holder.layout.setSafeOnClickListener {
                selectedTip = null
                notifyDataSetChanged()
                onOtherTap()
            }

        }

    }

    /**
     * Passing null removes every row, including "other"; the selection is kept even if the new
     * list lacks that value.
     */
    fun setTipsList(tipsList: List<TipsConfig>?) {
        this.tipsList = tipsList
        notifyDataSetChanged()
    }

    class TipsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val layout: ConstraintLayout = view.findViewById(R.id.layout)
        val mainText: TextView = view.findViewById(R.id.main_text)
        val secondaryText: TextView = view.findViewById(R.id.secondary_text)
        val otherText: TextView = view.findViewById(R.id.other)

    }

}
