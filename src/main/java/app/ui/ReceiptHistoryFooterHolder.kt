/*
 * A list footer row that shows or hides its no-result, loading, end-of-list and background
 * sections from the flags in an entry's details. Each bind call sets every section on its own, so
 * several can be visible at once. A null details hides them all and clears the texts.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cysafen.cbp.sps.app.R

class ReceiptHistoryFooterHolder(inflater: LayoutInflater, parent: ViewGroup) :
    ItemAdapter.BaseViewHolder(inflater.inflate(R.layout.item_receipt_history_footer, parent, false)) {

    //Footer
    private val noResultLayout: LinearLayout = itemView.findViewById(R.id.receiptHistory_noResult)
    private val noResultTitle: TextView = itemView.findViewById(R.id.receiptHistory_noResult_title)
    private val noResultText: TextView = itemView.findViewById(R.id.receiptHistory_noResult_text)

    /**
     * This is a public var, so code outside bind can reach the loading view, but bind overwrites
     * its visibility on every call.
     */
    var loadingLayout: LinearLayout = itemView.findViewById(R.id.receiptHistory_loading)
    private val endItemLayout: ConstraintLayout = itemView.findViewById(R.id.receiptHistory_endItem)
    private val itemTitle: TextView = itemView.findViewById(R.id.receiptHistory_item_title)

    private val backgroundLayout: LinearLayout = itemView.findViewById(R.id.receiptHistory_bg)
    private val backgroundText: TextView = itemView.findViewById(R.id.receiptHistory_bgText)

    val container: ViewGroup = parent

    /**
     * Only a flag equal to true shows a section. Both false and a null details give GONE, so
     * hidden sections take no space in the row.
     */
    override fun bind(entry: ReceiptHistoryEntry, position: Int, onNavigate: ((NavRoute) -> Unit)?, onRetry: (() -> Unit)?) {
        noResultLayout.visibility = if (entry.details?.visible == true) View.VISIBLE else View.GONE
        noResultTitle.text = entry.details?.title
        noResultText.text = entry.details?.text

        loadingLayout.visibility = if (entry.details?.loading == true) View.VISIBLE else View.GONE
        endItemLayout.visibility = if (entry.details?.end == true) View.VISIBLE else View.GONE
        // The body text is set even while the end section is hidden.
        itemTitle.text = entry.details?.body

        backgroundLayout.visibility = if (entry.details?.background == true) View.VISIBLE else View.GONE
        backgroundText.text = entry.details?.backgroundText
    }
}
