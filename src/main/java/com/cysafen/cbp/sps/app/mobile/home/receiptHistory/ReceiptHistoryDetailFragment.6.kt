package com.cysafen.cbp.sps.app.mobile.home.receiptHistory

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.activityOf
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import ui.MasterAware

class ReceiptHistoryDetailFragment : Fragment(), MasterAware, MenuProvider {

    // Styles the status badge for the receipt type; any resource that cannot be
    // resolved leaves the badge untouched.
    private fun applyReceiptStyle(receipt: Receipt) {
        // Each lookup also yields null when activityOf finds no activity, so a detached fragment
        // returns before touching the binding.
        val background: Drawable =
            (try {
                activityOf(this)?.let {
                    AppCompatResources.getDrawable(
                        it,
                        R.drawable.shape_rounded_rect_border_black
                    )
                }
            } catch (e: Throwable) {
                null
            }) ?: return
        val statusNeutralBackground: Drawable =
            (try {
                activityOf(this)?.let { AppCompatResources.getDrawable(it, R.drawable.shape_rounded_rect) }
            } catch (e: Throwable) {
                null
            }) ?: return
        val statusRefundBubbleBackground: ColorStateList =
            (try {
                activityOf(this)?.let {
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            it,
                            R.color.items_refund_bubble_background
                        )
                    )
                }
            } catch (e: Throwable) {
                null
            }) ?: return
        val statusRefundBubbleForeground: Int =
            (try {
                activityOf(this)?.let {
                    ContextCompat.getColor(
                        it,
                        R.color.items_refund_bubble_foreground
                    )
                }
            } catch (e: Throwable) {
                null
            }) ?: return
        val statusErrorBubbleBackground: ColorStateList =
            (try {
                activityOf(this)?.let {
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            it,
                            R.color.items_error_bubble_background
                        )
                    )
                }
            } catch (e: Throwable) {
                null
            }) ?: return
        val statusErrorBubbleForeground: Int =
            (try {
                activityOf(this)?.let {
                    ContextCompat.getColor(
                        it,
                        R.color.items_error_bubble_foreground
                    )
                }
            } catch (e: Throwable) {
                null
            }) ?: return
        val statusPreAuthBubbleBackground: ColorStateList =
            (try {
                activityOf(this)?.let {
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            it,
                            R.color.pre_authorization_bg
                        )
                    )
                }
            } catch (e: Throwable) {
                null
            }) ?: return
        val statusPreAuthBubbleForeground: Int =
            (try {
                activityOf(this)?.let {
                    ContextCompat.getColor(
                        it,
                        R.color.pre_authorization_text_color
                    )
                }
            } catch (e: Throwable) {
                null
            }) ?: return
        val statusDefaultColor: Int =
            (try {
                activityOf(this)?.let {
                    ContextCompat.getColor(
                        it,
                        R.color.receipt_primary
                    )
                }
            } catch (e: Throwable) {
                null
            }) ?: return
        val statusRefundText: String =
            (try {
                // getText returns a CharSequence. If this resource carries markup, it is not a
                // String, the cast throws, and the whole badge is left unstyled.
                activityOf(this)?.resources?.getText(R.string.global_refund) as String?
            } catch (e: Throwable) {
                null
            }) ?: return
        val statusPreAuthText: String =
            (try {
                activityOf(this)?.resources?.getText(R.string.preAuthorizationSmall) as String?
            } catch (e: Throwable) {
                null
            }) ?: return
        val statusCancellationText: String =
            (try {
                activityOf(this)?.resources?.getText(R.string.global_cancellation) as String?
            } catch (e: Throwable) {
                null
            }) ?: return
        val statusPaymentText: String =
            (try {
                activityOf(this)?.resources?.getText(R.string.global_payment) as String?
            } catch (e: Throwable) {
                null
            }) ?: return
        // These starting values are the fallbacks the branches below leave in place. The bubble
        // background suits a pre-authorization, and the foreground and text suit a refund.
        var statusBackground = background
        var statusTextColor = statusDefaultColor
        var statusBubbleBackground: ColorStateList? = statusPreAuthBubbleBackground
        var statusBubbleForeground: Int = statusRefundBubbleForeground
        var statusText = statusRefundText
        val hasCustomStyle =
            receipt.isRefund() || receipt.isCancellation() || receipt.isPreAuthorization()
        // Only a plain payment keeps the black-bordered shape. Any special receipt type gets the
        // neutral rounded shape.
        if (hasCustomStyle) statusBackground = statusNeutralBackground
        // Precedence is pre-authorization, then refund, then cancellation, then payment. A receipt
        // flagged as both pre-authorization and refund is styled as a pre-authorization in all
        // three steps.
        if (!receipt.isPreAuthorization()) {
            if (receipt.isRefund()) {
                statusBubbleBackground = statusRefundBubbleBackground
            } else if (receipt.isCancellation()) {
                statusBubbleBackground = statusErrorBubbleBackground
            } else {
                // A null tint list clears any tint, so a payment shows the drawable's own colour.
                statusBubbleBackground = null
            }
        }
        // A refund skips both branches and keeps the refund foreground set above. A payment falls
        // back to the receipt_primary colour.
        if (receipt.isPreAuthorization()) {
            statusBubbleForeground = statusPreAuthBubbleForeground
        } else if (!receipt.isRefund()) {
            statusBubbleForeground =
                if (receipt.isCancellation()) statusErrorBubbleForeground else statusTextColor
        }
        // As with the foreground, a refund keeps its initial refund label.
        if (receipt.isPreAuthorization()) {
            statusText = statusPreAuthText
        } else if (!receipt.isRefund()) {
            statusText = if (receipt.isCancellation()) statusCancellationText else statusPaymentText
        }
        // All four properties are set together, so the badge never mixes styles from two receipt
        // types.
        binding.statusText.apply {
            this.background = statusBackground
            backgroundTintList = statusBubbleBackground
            setTextColor(statusBubbleForeground)
            text = statusText
        }
    }
}
