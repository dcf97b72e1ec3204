/*
 * Binds one receipt row of the receipt history list to a cached set of views, showing the row's
 * texts, colours and icons. The adapter calls bind with an item that carries a display-ready row
 * and the receipt behind it. A click hands that receipt to the caller. The row gets the active
 * background only when its receipt id matches ReceiptHistoryData.selectedReceiptId and the device
 * is a tablet.
 */
package com.cysafen.cbp.sps.app.mobile.home.receiptHistory.history.cells

import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.tint
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.history.ReceiptHistoryAdapter
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.history.utils.ReceiptHistoryData
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import ui.FeatureFlags
import ui.ReceiptListItem

class ReceiptHistoryReceiptViewHolder(inflater: LayoutInflater, val parent: ViewGroup, val isTablet: Boolean):
    ReceiptHistoryAdapter.ReceiptHistoryBaseViewHolder(
        inflater.inflate(R.layout.item_receipt_history_receipt, parent, false)
    ) {

    /**
     * Each view is looked up once when the holder is created and then reused on every bind.
     */
    private var itemLayout: ConstraintLayout = itemView.findViewById(R.id.receiptHistory_item)
    private var dateView: TextView = itemView.findViewById(R.id.receiptHistory_item_date)
    private var amountView: TextView = itemView.findViewById(R.id.receiptHistory_item_amount)
    private var schemeIcon: ImageView = itemView.findViewById(R.id.receiptHistory_item_scheme)
    private var schemeErrorIcon: ImageView = itemView.findViewById(R.id.receiptHistory_item_scheme_error)
    private var typeView: TextView = itemView.findViewById(R.id.receiptHistory_item_type)
    private var preAuthorizationView: TextView = itemView.findViewById(R.id.receiptHistory_item_preAuthorization)
    private var referenceView: TextView = itemView.findViewById(R.id.receiptHistory_item_reference)
    private var idView: TextView = itemView.findViewById(R.id.receiptHistory_item_id)
    private var userView: TextView = itemView.findViewById(R.id.receiptHistory_item_user)

    /**
     * Returns early when either the row or the receipt is missing, so the views keep whatever an
     * earlier bind put there.
     */
    override fun bind(
        data: ReceiptListItem,
        position: Int,
        onReceiptClick: ((Receipt) -> Unit)?,
        onTap: (() -> Unit)?
    ) {
        val row = data.row
        val receipt = data.receipt
        // Worked case: if no receipt is selected and receipt is null, both sides are null and this
        // is true, but the null check on the next step returns before it is used.
        val selected = ReceiptHistoryData.selectedReceiptId == receipt?.id

        if (row == null || receipt == null) return

        // A click listener is set only when a callback is given, and it passes the bound receipt
        // rather than the position.
        onReceiptClick?.let { click ->
            itemView.setSafeOnClickListener { click(receipt) }
        }

        userView.text = row.userName
        userView.isVisible = FeatureFlags.SHOW_USER_RECEIPT_LIST
        idView.text = row.id
        dateView.text = row.date

        // On a phone the plain background is used even for the selected receipt.
        val background = if (selected && isTablet) {
            R.drawable.item_receipt_history_background_active
        } else {
            R.drawable.item_receipt_history_background
        }
        itemLayout.background = ContextCompat.getDrawable(itemLayout.context, background)

        // typeFallback is shown only when type is null; an empty type is shown as it is.
        typeView.text = row.type ?: row.typeFallback
        typeView.background = ContextCompat.getDrawable(typeView.context, row.typeBackground)
        typeView.setTextColor(row.typeColor)
        typeView.backgroundTintList = row.typeTint

        // The pre-authorization label is shown only when the row has a non-empty type, whatever
        // preAuth holds.
        preAuthorizationView.isVisible = !row.type.isNullOrEmpty()
        preAuthorizationView.text = row.preAuth
        preAuthorizationView.background?.let { drawable ->
            val color = ContextCompat.getColor(preAuthorizationView.context, R.color.pre_authorization_bg)
            drawable.tint(color)
        }

        referenceView.isVisible = !row.reference.isNullOrEmpty()
        referenceView.text = row.reference

        amountView.text = row.amount
        amountView.setTextColor(row.amountColor)
        // The strike-through bit is cleared explicitly, not just left off, because a recycled view
        // keeps the paint flags of its previous row.
        amountView.paintFlags = if (row.strikeThrough) {
            amountView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            amountView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }

        // The image resource is set only when present, so a hidden icon may still hold an earlier
        // image.
        schemeIcon.isVisible = row.schemeIcon != null
        row.schemeIcon?.let { schemeIcon.setImageResource(it) }
        schemeIcon.imageTintList = row.schemeTint

        schemeErrorIcon.isVisible = row.schemeError
    }
}
