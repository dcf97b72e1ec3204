/*
 * Row holder that inflates the contact-label layout and shows the bound string in one TextView.
 */
package app.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.cysafen.cbp.sps.app.R
import com.pelvinex.R as VisaR

class SettingsContactLabelViewHolder(
    inflater: LayoutInflater,
    val parent: ViewGroup
) : PageAdapter.BaseViewHolder(
    inflater.inflate(R.layout.item_settings_contact_label, parent, false)
) {
    /**
     * The view id is resolved through the aliased VisaR resources, not the app's R.
     */
    val label: TextView = itemView.findViewById(VisaR.id.text)

    override fun bind(text: String, callback: LabelCallback) {
        label.text = text
    }
}
