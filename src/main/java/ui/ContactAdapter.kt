package ui

import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.mobile.home.settings.contact.ContactInfo
import com.cysafen.cbp.sps.app.mobile.home.settings.contact.ContactInfoType
import com.cysafen.cbp.sps.app.mobile.home.settings.contact.ContactInfoViewType

/**
 * The direct contact links: each line of the contact file in the device language, as an e-mail,
 * phone or web link with its icon, or as a label.
 */
class ContactAdapter : RecyclerView.Adapter<ContactAdapter.ContactViewHolder>() {

    private var items: List<Pair<ContactInfoType, String>> = emptyList()

    class ContactViewHolder(val type: ContactInfoViewType, view: android.view.View) : RecyclerView.ViewHolder(view)

    fun setContactInfo(info: ContactInfo) {
        items = info.localizedItems.map { typeOf(it) to it }
        notifyDataSetChanged()
    }

    private fun typeOf(line: String) = when {
        Regex("^[^@\\s]+@[^@\\s]+\\.[a-z]+$", RegexOption.IGNORE_CASE).matches(line) -> ContactInfoType.Email
        Regex("^\\+?[0-9 ()-]{6,}$").matches(line) -> ContactInfoType.Phone
        line.startsWith("http") -> ContactInfoType.Web
        else -> ContactInfoType.Label
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].first.viewType.value

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val type = ContactInfoViewType.entries.first { it.value == viewType }
        val layout = if (type == ContactInfoViewType.ITEM_LABEL) R.layout.item_settings_contact_label else R.layout.item_settings_contact
        return ContactViewHolder(type, LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val (type, line) = items[position]
        if (holder.type == ContactInfoViewType.ITEM_LABEL) {
            (holder.itemView as TextView).text = line
            return
        }
        type.icon?.let { holder.itemView.findViewById<ImageView>(R.id.item_settings_contact_image).setImageResource(it) }
        holder.itemView.findViewById<TextView>(R.id.item_settings_contact_text).apply {
            text = line
            type.autolink?.let { Linkify.addLinks(this, it) }
        }
    }
}
