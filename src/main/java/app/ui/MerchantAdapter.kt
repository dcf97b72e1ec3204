/*
 * Shows a list of CardInfo entries in a RecyclerView, one item_merchant row each with a title and
 * a button. onCreateViewHolder inflates a row, onBindViewHolder fills it from the list, and
 * tapping a row's button passes that entry to onSelect.
 */
package app.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cysafen.cbp.sps.app.R

class MerchantAdapter(
    private var merchants: List<CardInfo>,
    private val onSelect: (CardInfo) -> Unit
) : RecyclerView.Adapter<MerchantAdapter.MerchantViewHolder>() {

    /**
     * The row is inflated with attachToRoot false because RecyclerView attaches the view itself;
     * passing parent still applies its layout params.
     */
    class MerchantViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(
        inflater.inflate(R.layout.item_merchant, parent, false)
    ) {
        private val title: TextView = itemView.findViewById(R.id.merchantItem_title)
        private val button: Button = itemView.findViewById(R.id.merchantItem_button)

        fun bind(merchant: CardInfo, onSelect: (CardInfo) -> Unit) {
            title.text = merchant.displayName()
            // The listener is replaced on every bind, so a recycled row reports its current entry,
            // not an earlier one.
            button.setOnClickListener { onSelect(merchant) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MerchantViewHolder =
        MerchantViewHolder(LayoutInflater.from(parent.context), parent)

    override fun onBindViewHolder(holder: MerchantViewHolder, position: Int) {
        holder.bind(merchants[position], onSelect)
    }

    override fun getItemCount(): Int = merchants.size
}
