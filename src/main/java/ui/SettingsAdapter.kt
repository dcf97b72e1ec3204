package ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.mobile.home.settings.adapter.SettingsBlock
import com.cysafen.cbp.sps.app.mobile.home.settings.adapter.SettingsItem

/** The settings list: each block's title, then its enabled entries; a tap on an entry goes to [onItemClick]. */
class SettingsAdapter(private val onItemClick: (SettingsItem) -> Unit) : RecyclerView.Adapter<SettingsAdapter.RowViewHolder>() {

    private var rows: List<Any> = emptyList()

    class RowViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /** Rebuilds the rows, since the entries shown depend on the configuration. */
    fun refresh() {
        rows = SettingsBlock.entries.filter { it.hasEnabledItem() }
            .flatMap { block -> listOf<Any>(block) + block.items.filter { it.isEnabled() } }
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int) = if (rows[position] is SettingsBlock) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowViewHolder(
        LayoutInflater.from(parent.context).inflate(if (viewType == 0) R.layout.item_settings_block else R.layout.item_settings, parent, false)
    )

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        when (val row = rows[position]) {
            is SettingsBlock -> (holder.itemView as TextView).setText(row.title)
            is SettingsItem -> {
                holder.itemView.findViewById<ImageView>(R.id.settings_item_icon).setImageResource(row.icon)
                holder.itemView.findViewById<TextView>(R.id.settings_item_title).setText(row.title)
                holder.itemView.setOnClickListener { onItemClick(row) }
            }
        }
    }
}
