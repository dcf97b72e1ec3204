package ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.shared.DataManager

/** The amounts added to the cart on the amount screen (minor units), one row each. */
class AmountAdapter(private val amounts: List<Double>) : RecyclerView.Adapter<AmountAdapter.AmountViewHolder>() {

    class AmountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.cartItem_name)
        val price: TextView = view.findViewById(R.id.cartItem_price)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AmountViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_cart, parent, false))

    override fun getItemCount() = amounts.size

    override fun onBindViewHolder(holder: AmountViewHolder, position: Int) {
        holder.name.text = holder.itemView.context.getString(R.string.amount_cartItem, position + 1)
        holder.price.text = DataManager.formatMinorAmount(amounts[position])
    }
}
