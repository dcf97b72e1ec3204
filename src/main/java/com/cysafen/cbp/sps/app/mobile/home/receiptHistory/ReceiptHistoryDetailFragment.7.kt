package com.cysafen.cbp.sps.app.mobile.home.receiptHistory

import android.graphics.Bitmap
import android.graphics.Paint
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.databinding.FragmentReceiptHistoryDetailBinding
import com.cysafen.cbp.sps.app.helpers.activityOrNull
import com.cysafen.cbp.sps.app.helpers.isTablet
import com.cysafen.cbp.sps.app.helpers.setOnSafeClickListener
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.model.user.UserConfig
import ui.FeatureFlags
import ui.Master
import ui.MasterAware
import ui.ReceiptDetailArgs
import ui.viewBinding

class ReceiptHistoryDetailFragment : Fragment(), MasterAware, MenuProvider {

    private val viewBinding by viewBinding(FragmentReceiptHistoryDetailBinding::bind)
    private val navArgs by navArgs<ReceiptDetailArgs>()

    private var master: Master? = null

    private var detailsExpanded = false
    private val userConfig: UserConfig?

    private fun updateLayoutWidth() {
        // Phones keep the width from the layout; only tablets resize the details pane.
        if (!isTablet) return

        viewBinding.detailsPane.layoutParams = viewBinding.detailsPane.layoutParams.apply {
            // With a master attached the pane sits beside it and takes the right-column width; on
            // its own it uses the responsive width.
            width = resources.getDimensionPixelSize(
                if (master != null) R.dimen.tablet_right_layout_width
                else R.dimen.responsive_width
            )
        }
    }

    private fun setupDetailsToggle() {
        // Applies the current expanded state before any click, so the pane opens collapsed while
        // detailsExpanded is false.
        updateToggleState()

        viewBinding.receiptHistoryDetailsDetailsLayout.setOnSafeClickListener {
            detailsExpanded = !detailsExpanded
            activity?.runOnUiThread { refreshState() }
        }
    }

    private fun updateToggleState() {
        this.viewBinding.detailsContainer.isVisible = this.detailsExpanded
        // A 180° turn flips the expand icon while the details are open.
        this.viewBinding.expandIcon.rotation = if (this.detailsExpanded) 180f else 0f
    }

    private fun bindSubtitle(receipt: Receipt) {
        receipt.subtitle().let {
            with (viewBinding.subtitleText) {
                text = it
                isVisible = !it.isNullOrBlank()
            }
        }
    }

    private fun setupCancellation(receipt: Receipt) {
        when {
            receipt.isCancellation() -> {
                // If the fragment has no activity or the lookup throws, the result is null and the
                // whole block is skipped: the amount sign and link stay unchanged.
                runCatching {
                    activityOrNull?.resources?.getText(R.string.paymentReceiptHistoryDetail_see_original_receipt) as String?
                }.getOrNull()?.let { cancelledLabel ->
                    // A cancellation receipt shows its amount as negative
                    with (viewBinding.amountText) {
                        // Skipping text that already holds a minus keeps a repeated call from
                        // stacking signs: "12,00" becomes "- 12,00" once.
                        if (!text.contains("-")) {
                            text = "- ${text}"
                        }
                    }
                    with (viewBinding.cancelLink) {
                        // The link shows only when the navigation args allow receipt links and an
                        // original receipt id exists.
                        this.isVisible = !navArgs.hideReceiptLinks() && receipt.originalReceiptId() != null
                        text = cancelledLabel
                        this.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                        setOnSafeClickListener {
                            this@ReceiptHistoryDetailFragment.applyStatusColor(color = receipt.originalReceiptId())
                        }
                    }
                }
            }
        }
    }

    private fun setupCancelled(receipt: Receipt) {
        when {
            receipt.isCancelled() -> {
                // The label, action label and colour must all resolve. If any one is null or
                // fails, neither the status text nor the link is touched.
                runCatching {
                    activityOrNull?.resources?.getText(R.string.paymentReceipt_title_cancelled) as String?
                }.getOrNull()?.let { cancelledLabel ->
                    runCatching {
                        activityOrNull?.resources?.getText(R.string.paymentReceiptHistoryDetail_see_cancel_receipt) as String?
                    }.getOrNull()?.let { cancelledActionLabel ->
                        runCatching {
                            activityOrNull?.let { ContextCompat.getColor(it, R.color.items_error_bubble_foreground) }
                        }.getOrNull()?.let { color ->
                            with (viewBinding.statusText) {
                                this.visibility = View.VISIBLE
                                text = cancelledLabel
                                setTextColor(color)
                            }

                            with (viewBinding.cancelLink) {
                                this.isVisible = !this@ReceiptHistoryDetailFragment.navArgs.hideReceiptLinks() && receipt.cancelReceiptId() != null
                                text = cancelledActionLabel
                                this.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                                setOnSafeClickListener {
                                    this@ReceiptHistoryDetailFragment.applyStatusColor(color = receipt.cancelReceiptId())
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    private fun bindReceipt(receipt: Receipt) {
        val title = receipt.title()

        title.let {
            with (viewBinding.titleText) {
                text = it
                isVisible = !it.isNullOrBlank()
            }
        }

        val note = receipt.note()

        viewBinding.noteText.text = note
        viewBinding.noteText.isVisible = !note.isNullOrBlank() && FeatureFlags.RECEIPT_NOTE_SUPPORTED
        viewBinding.divider.isVisible = !title.isNullOrBlank() || !note.isNullOrBlank()
    }

    private fun showQrCode(bitmap: Bitmap) {
        viewBinding.qrCodeImage.run {
            setImageBitmap(bitmap)
            // The bitmap is always set; the feature flag decides only whether it is shown.
            isVisible = FeatureFlags.RECEIPT_QR_SUPPORTED

        }
    }
}
