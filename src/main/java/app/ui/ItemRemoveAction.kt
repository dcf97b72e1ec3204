/*
 * When invoked with a view holder, removes that holder's entry from the fragment's amounts list,
 * refreshes the adapter and clears the input, but only while amountModel is set.
 */
package app.ui

import androidx.recyclerview.widget.RecyclerView

class ItemRemoveAction(private val fragment: AmountFragment) : (RecyclerView.ViewHolder) -> Unit {
    
    override fun invoke(p1: RecyclerView.ViewHolder) {
        if (fragment.amountModel != null) {
            val position = p1.getAdapterPosition()
            val list = fragment.amounts
            list.removeAt(position)
            fragment.amountModel?.notifyDataSetChanged()
            fragment.clearInput()
        }
    }
}
