/*
 * Shows merchants in a RecyclerView, one item_merchant row each with the merchant's name and a
 * button. Pressing the button passes that row's merchant to the onSelect callback given to the
 * adapter.
 */
package com.cysafen.cbp.sps.app.mobile.launch.login

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import com.cysafen.cbp.sps.app.model.Merchant

class MerchantAdapter(
    private var merchants: List<Merchant>,
    private val onSelect: (Merchant) -> Unit
) : RecyclerView.Adapter<MerchantAdapter.MerchantViewHolder>() {

    override fun getItemCount(): Int = merchants.size

    override fun onBindViewHolder(holder: MerchantViewHolder, position: Int) {
        // Rows are recycled, so bind runs again for every position shown and must reset both the
        // title and the click listener.
        holder.bind(merchants[position], onSelect)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MerchantViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return MerchantViewHolder(inflater, parent)
    }


    class MerchantViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(
            inflater.inflate(
                R.layout.item_merchant,
                parent,
                false
            )
        ) {
        private var titleView: TextView
        private var actionButton: Button


        /**
         * The views are looked up once per holder rather than on every bind.
         */
        init {
            titleView = itemView.findViewById(R.id.merchantItem_title)
            actionButton = itemView.findViewById(R.id.merchantItem_button)
        }

        fun bind(merchant: Merchant, onSelect: (Merchant) -> Unit) {
            titleView.text = merchant.name
            // The listener is replaced on every bind, so a recycled row never reports the merchant
            // it showed before.
            actionButton.setSafeOnClickListener {
                onSelect(merchant)
            }
        }
    }
}
