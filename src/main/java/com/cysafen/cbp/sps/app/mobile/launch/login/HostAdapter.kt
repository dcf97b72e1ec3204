/*
 * Lists host strings in a RecyclerView using the item_merchant row layout. Each row shows the host
 * text and a button that passes that host to the onSelect callback given at construction.
 */
package com.cysafen.cbp.sps.app.mobile.launch.login

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener

class HostAdapter(
    private var hosts: List<String>,
    private val onSelect: (String) -> Unit
) : RecyclerView.Adapter<HostAdapter.HostViewHolder>() {

    override fun getItemCount(): Int = hosts.count()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HostViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
       return HostViewHolder(layoutInflater, parent)
    }

    override fun onBindViewHolder(holder: HostViewHolder, position: Int) {
        // The position indexes hosts directly, so the count reported by getItemCount must match
        // the list being read.
        holder.bind(hosts[position], onSelect)
    }

    class HostViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.item_merchant, parent, false)) {

        private val title: TextView = itemView.findViewById(R.id.merchantItem_title)
        private val button: Button = itemView.findViewById(R.id.merchantItem_button)
        /**
         * A recycled holder is bound again for each new position, so both the title and the
         * button's click action are set from that position's host, and a click reports the host
         * currently shown.
         */
        fun bind(host: String, onSelect: (String) -> Unit) {

            title.text = host

            button.setSafeOnClickListener {
                onSelect(host)
            }
        }
    }
}
