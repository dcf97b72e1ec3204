package com.cysafen.cbp.sps.app.mobile.home.receiptHistory

import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.getHostActivity
import com.cysafen.cbp.sps.app.helpers.navigate
import com.cysafen.cbp.sps.app.helpers.setDebouncedClickListener
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import java.util.Locale
import ui.Master
import ui.MasterAware
import ui.NavigationHelper
import ui.ReceiptDetailArgs
import ui.ReceiptHistoryDetailBinding
import ui.viewBinding

// Fills the refund, refunded and card-logo views of a receipt.
// Declared in the rest of the class:
//   val receipt: Receipt
//   fun setMaster(master: Master)
//   fun applyStatusColor(fragment: ReceiptHistoryDetailFragment, integer: Int?)
class ReceiptHistoryDetailFragment : Fragment(), MasterAware, MenuProvider {

    private var master: Master? = null

    private val navArgs: ReceiptDetailArgs by navArgs()

    private val binding by viewBinding(ReceiptHistoryDetailBinding::bind)

    // Resolves a resource of the requested type from the host activity; null when there is
    // no activity, the type is not supported or the lookup fails.
    private inline fun <reified T> resourceOrNull(id: Int): T? {
        try {
            val activity = getHostActivity(this) ?: return null
            // Int resolves a color, not an integer resource, and Float resolves a dimension in
            // pixels.
            return when (T::class) {
                Boolean::class -> activity.resources.getBoolean(id) as T
                Float::class -> activity.resources.getDimension(id) as T
                Int::class -> ContextCompat.getColor(activity, id) as T
                String::class -> activity.resources.getText(id) as T
                Drawable::class -> AppCompatResources.getDrawable(activity, id) as T
                // Builds a single-color list that ignores view states.
                ColorStateList::class -> ColorStateList.valueOf(ContextCompat.getColor(activity, id)) as T
                else -> null
            }
        } catch (e: Throwable) {
            // Any failure becomes null, which makes the setup methods return early.
            return null
        }
    }

    private fun setupRefund(receipt: Receipt) {

        if (!receipt.isRefundable) return

        // Both strings are resolved before any view changes, so a failed lookup leaves the views
        // untouched.
        val title = resourceOrNull<String>(R.string.paymentReceiptHistoryDetail_refund_total_title) ?: return
        val link = resourceOrNull<String>(R.string.paymentReceiptHistoryDetail_see_original_receipt) ?: return

        binding.titleView.text = title

        binding.amountView.let { amountTextView ->

            if (!amountTextView.text.contains("-")) {
                amountTextView.text = "- ${amountTextView.text}"
            }
        }

        binding.linkView.apply {

            // The link is hidden in read-only mode or when there is no original receipt to open.
            visibility = if (navArgs.readOnly) View.GONE
            else if (receipt.originalReceipt == null) View.GONE
            else View.VISIBLE
            text = link
            paintFlags = Paint.UNDERLINE_TEXT_FLAG
            setDebouncedClickListener {
                applyStatusColor(this@ReceiptHistoryDetailFragment, receipt.originalReceipt)
            }
        }
    }

    private fun setupRefunded(receipt: Receipt) {

        if (!receipt.isRefunded) return

        val title = resourceOrNull<String>(R.string.paymentReceipt_title_refunded) ?: return
        val link = resourceOrNull<String>(R.string.paymentReceiptHistoryDetail_see_refund_receipt) ?: return
        // The color is also resolved before statusView changes, so a missing color leaves it
        // hidden.
        val color = resourceOrNull<Int>(R.color.items_refund_bubble_foreground) ?: return

        binding.statusView.apply {

            visibility = View.VISIBLE
            text = title
            setTextColor(color)
        }

        // setupRefund also writes linkView, so if both run, this text and click target replace the
        // earlier ones.
        binding.linkView.apply {

            visibility = if (navArgs.readOnly) View.GONE
                else if (receipt.refundReceipt == null)
                    View.GONE
                else View.VISIBLE
            text = link
            paintFlags = Paint.UNDERLINE_TEXT_FLAG
            setDebouncedClickListener {
                applyStatusColor(this@ReceiptHistoryDetailFragment, receipt.refundReceipt)
            }
        }
    }

    private fun Receipt.startAuthentication(
        authenticationActionType: ActionAuthenticationType
    ) {
        navigate(
            navigationDirection = NavigationHelper.authenticationAction(
                this,
                authenticationActionType
            )
        )
    }

    private fun setupCardLogo() {

        // A null or empty scheme hides the logo instead of falling back to a default.
        if (receipt.cardScheme.isNullOrEmpty()) {
            binding.cardLogoView.visibility = View.GONE
            return
        }

        // Any scheme not listed here, including unknown spellings, shows the Mastercard logo;
        // "VISA" matches after lowercasing.
        @DrawableRes val cardLogoRes = when (receipt.cardScheme?.lowercase(Locale.getDefault())) {
            "visa" -> R.drawable.ic_logo_visa
            "amex" -> R.drawable.ic_logo_amex
            "american express" -> R.drawable.ic_logo_amex
            "discover" -> R.drawable.ic_logo_discover
            "dinnersclub" -> R.drawable.ic_logo_dinnersclub
            "elo" -> R.drawable.ic_logo_elo
            "conecs" -> R.drawable.ic_logo_conecs
            "cb" -> R.drawable.ic_logo_cb
            else -> R.drawable.ic_logo_mastercard
        }

        binding.cardLogoView.apply {

            setImageResource(cardLogoRes)
            visibility = View.VISIBLE
        }
    }

    companion object
}
