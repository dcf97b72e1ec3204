package com.cysafen.cbp.sps.app.mobile.home.receiptHistory

import android.content.res.ColorStateList
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.hostActivity
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import ui.MasterAware

class ReceiptHistoryDetailFragment : Fragment(), MasterAware, MenuProvider {

    // region View initialization

    private fun applyStatusStyle(receipt: Receipt) {
        // Every resource lookup yields null when the host activity is gone or the lookup fails
        val errorBubbleBackgroundColor = runCatching {
            // Without the error background there is nothing to fall back to, so styling stops
            // before touching the bubble.
            hostActivity()?.let { ColorStateList.valueOf(ContextCompat.getColor(it, R.color.items_error_bubble_background)) }
        }.getOrNull()
            ?: return

        val status = receipt.status

        // If this colour cannot be resolved, the block is skipped and the bubble keeps its
        // previous style. The `return`s inside it leave applyStatusStyle entirely, so any failed
        // lookup below also leaves the bubble unchanged.
        val currentStatusTextColor = runCatching {
            hostActivity()?.let { ContextCompat.getColor(it, R.color.items_error_bubble_foreground) }
        }.getOrNull()
            ?.run {
                var foreground = this

                val previousStatusBackgroundColor = runCatching {
                    hostActivity()?.let { ColorStateList.valueOf(ContextCompat.getColor(it, R.color.items_success_bubble_background)) }
                }.getOrNull()
                    ?: return

                val previousStatusTextColor = runCatching {
                    hostActivity()?.let { ContextCompat.getColor(it, R.color.items_success_bubble_foreground) }
                }.getOrNull()
                    ?: return

                val defaultTextColor = runCatching {
                    hostActivity()?.let { ContextCompat.getColor(it, R.color.receipt_primary) }
                }.getOrNull()
                    ?: return

                // Falls back to the receipt's own label when the status has no message id or its
                // text cannot be read. It stays null when there is no context.
                val statusLabel = status.messageResId
                    ?.let { id -> runCatching { hostActivity()?.let { it.resources.getText(id) as String } }.getOrNull() }
                    ?: context?.let { receipt.getLabel(it) }

                // Neutral statuses get no tint. Pre-auth receipts that are neither declined nor
                // Error use the success colours. Everything else uses the error colours.
                val statusBackground = when {
                    status.isNeutral -> null
                    (receipt.isPreAuth && !status.isDeclined && status != Receipt.PreAuthStatus.Error) -> if (receipt.isPreAuth || status.isSuccessful) previousStatusBackgroundColor else null
                    else -> errorBubbleBackgroundColor
                }

                foreground = when {
                    status.isNeutral -> defaultTextColor
                    (receipt.isPreAuth && !status.isDeclined && status != Receipt.PreAuthStatus.Error) -> if (receipt.isPreAuth || status.isSuccessful) previousStatusTextColor else defaultTextColor
                    else -> foreground
                }

                // Only an in-progress pre-authorisation gets the dotted outline.
                val backgroundRes = when (status) {
                    Receipt.PreAuthStatus.Progress -> R.drawable.shape_rounded_rect_dotted
                    else -> R.drawable.shape_rounded_rect
                }

                binding.statusBubble.apply {
                    backgroundTintList = statusBackground
                    // A failed drawable lookup clears the background.
                    background = runCatching { hostActivity()?.let { AppCompatResources.getDrawable(it, backgroundRes) } }.getOrNull()
                    setTextColor(foreground)
                    text = statusLabel
                }
            }
    }

    // endregion View initialization
}
