/*
 * Feeds a RecyclerView with phone codes sorted by country name and checks at most one row, tracked
 * by its index in the sorted list. updateList replaces the data and maps the given selection to an
 * index by matching code. A tap records the tapped index and hands that PhoneCode to the callback.
 * The adapter does not refresh other rows itself, so the callback is left to redraw them.
 */
package com.cysafen.cbp.sps.app.mobile.home.payment.phoneCode

import com.cysafen.cbp.sps.app.helpers.removeDiacritics
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.PhoneCode

class PhoneCodesAdapter (private val callback: ((PhoneCode) -> Unit)): RecyclerView.Adapter<PhoneCodesAdapter.ViewHolder>() {
    private var selectedPosition: Int? = null
    private var phoneCodes: List<PhoneCode>? = null

    fun updateList(list: List<PhoneCode>?, selectedItem: PhoneCode? = null){
        // The sort key is the country name after removeDiacritics and lowercasing, so accented and
        // capitalised names sort among plain ones.
        this.phoneCodes = list?.sortedBy { it.countryName.removeDiacritics().lowercase() }
        // Matches by code, not identity. If the code is absent, for example filtered out,
        // indexOfFirst gives -1 and no row is checked.
        if(selectedItem != null) this.selectedPosition = phoneCodes?.indexOfFirst { it.code == selectedItem.code }
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Giving each position its own view type keeps RecyclerView from recycling a holder across
        // positions.
        return position
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val radioButton: RadioButton = itemView.findViewById(R.id.radioButton)
        val flagImage: ImageView = itemView.findViewById(R.id.flag)
        val codeText: TextView = itemView.findViewById(R.id.code)
    }

    override fun getItemCount(): Int {
        return phoneCodes?.count() ?: 0
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_phone_code, viewGroup, false)

        return ViewHolder(view)
    }


    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val list = phoneCodes ?: return
        val phoneCode = list[position]

        val flagImage =
            phoneCode.loadFlagDrawable(viewHolder.itemView.context)

        // The radio button only shows state; the whole row takes the tap.
        viewHolder.radioButton.isClickable = false
        viewHolder.radioButton.isChecked = selectedPosition != null && position == selectedPosition
        viewHolder.flagImage.setImageDrawable(flagImage)

        viewHolder.codeText.text = "(${phoneCode.indicator}) ${phoneCode.countryName}"

        // The position is read at click time, because the bound position can be outdated after
        // list changes. NO_POSITION means the holder is no longer tied to an item, so the tap is
        // dropped.
        viewHolder.itemView.setSafeOnClickListener {
            val clickedPosition = viewHolder.adapterPosition
            if (clickedPosition == RecyclerView.NO_POSITION) return@setSafeOnClickListener
            selectedPosition = clickedPosition
            callback(list[selectedPosition!!])
        }
    }
}
