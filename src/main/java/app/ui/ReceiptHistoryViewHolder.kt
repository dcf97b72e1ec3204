/*
 * Binds one receipt-history row from a RequestConfig item. The constructor inflates the row layout
 * and looks up its child views once, and bind fills them from the item's parent object and sets a
 * click handler that passes on the item's context route. The row's spacing depends on whether that
 * route's userId matches ByteRunner.OPTIONS.currentUserId and on the tablet flag. A holder is
 * rebound for different items, so bind sets the visibility of its optional views on every call, in
 * both branches.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cysafen.cbp.sps.app.R

/**
 * showUserColor is fixed for the holder's life; when it is false, bind never touches the color
 * strip, so the strip keeps whatever its layout gives it.
 */
class ReceiptHistoryViewHolder(
    inflater: LayoutInflater,
    val parent: ViewGroup,
    val isTablet: Boolean,
    private val showUserColor: Boolean
) : ItemAdapter.ItemViewHolder(inflater.inflate(R.layout.item_receipt_history_receipt, parent, false)) {

    private val dateView: TextView = itemView.findViewById(R.id.receiptHistory_item_date)
    private val amountView: TextView = itemView.findViewById(R.id.receiptHistory_item_amount)
    private val schemeView: ImageView = itemView.findViewById(R.id.receiptHistory_item_scheme)
    private val statusView: TextView = itemView.findViewById(R.id.receiptHistory_item_status)
    private val preAuthorizationView: TextView = itemView.findViewById(R.id.receiptHistory_item_preAuthorization)
    private val referenceView: TextView = itemView.findViewById(R.id.receiptHistory_item_reference)
    private val idView: TextView = itemView.findViewById(R.id.receiptHistory_item_id)
    private val userView: TextView = itemView.findViewById(R.id.receiptHistory_item_user)
    private val leftSpacer: View = itemView.findViewById(R.id.receiptHistory_leftSpacer)
    private val rightSpacer: View = itemView.findViewById(R.id.receiptHistory_rightSpacer)
    private val userColorView: View = itemView.findViewById(R.id.receiptHistory_item_user_color)

    override fun bind(
        item: RequestConfig,
        position: Int,
        itemClick: ((NavRoute) -> Unit)?,
        menuClick: (() -> Unit)?
    ) {
        val user = item.parent
        val context = item.context
        val currentUserId = ByteRunner.OPTIONS.currentUserId
        val userId = context?.userId
        // A null context gives a null userId, so such a row counts as the current user's only if
        // currentUserId is null too.
        val isCurrentUser = currentUserId == userId

        if (itemClick != null && context != null) {
            itemView.setOnClickListener {
                itemClick(context)
            }
        } else {
            // Clearing the listener stops a recycled row from still opening the previous item's
            // route.
            itemView.setOnClickListener(null)
        }

        userView.text = user?.userName

        // On tablets the current user's rows are indented by global_margin on the left, while
        // other rows show the right spacer instead; on phones neither spacer takes space.
        leftSpacer.apply {
            // this.context is the spacer's Android context, not the local route
            layoutParams.width = if (isCurrentUser && isTablet) {
                this.context.resources.getDimensionPixelSize(R.dimen.global_margin)
            } else {
                0
            }
            requestLayout()
        }

        rightSpacer.visibility = if (!isCurrentUser && isTablet) View.VISIBLE else View.GONE

        statusView.visibility = when {
            user?.status != null || user?.preAuthorizationStatus != null -> View.VISIBLE
            else -> View.GONE
        }

        // Reads back the visibility set just above, so the status text and styling are only
        // applied when there is a status to show.
        if (statusView.visibility == View.VISIBLE) {
            // A plain status wins over the pre-authorization status when both are present.
            statusView.text = user?.status ?: user?.preAuthorizationStatus
            statusView.backgroundTintList = user?.statusBackgroundTint
            if (user != null) {
                statusView.setBackgroundResource(user.statusBackgroundRes)
            }
            user?.statusTextColor?.let { statusView.setTextColor(it) }
        }

        // For pre-authorization rows the date moves into the id slot and the receipt id is not
        // shown.
        if (user?.preAuthorizationStatus.isNullOrEmpty()) {
            idView.text = user?.receiptId
            dateView.visibility = View.VISIBLE
            dateView.text = user?.date
            preAuthorizationView.visibility = View.GONE
        } else {
            dateView.visibility = View.GONE
            idView.text = user?.date
            preAuthorizationView.apply {
                visibility = View.VISIBLE
                text = user?.preAuthorizationText
            }
        }

        referenceView.apply {
            visibility = when {
                !user?.reference.isNullOrEmpty() -> View.VISIBLE
                else -> View.GONE
            }
            text = user?.reference
        }

        amountView.text = user?.amount
        amountView.backgroundTintList = user?.amountBackgroundTint
        user?.amountTextColor?.let { amountView.setTextColor(it) }

        user?.schemeIcon?.let {
            schemeView.apply {
                visibility = View.VISIBLE
                setImageResource(it)
                imageTintList = user?.schemeTint
            }
        } ?: run { schemeView.visibility = View.GONE }

        // The strip is hidden when the user has no color, so a recycled row never keeps an old
        // color.
        if (showUserColor) {
            user?.userColor?.let {
                userColorView.apply {
                    visibility = View.VISIBLE
                    setBackgroundColor(it)
                }
            } ?: run { userColorView.visibility = View.GONE }
        }
    }
}
