package com.cysafen.cbp.sps.app.mobile.home.receiptHistory

import android.graphics.Paint
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.helpers.attachedActivity
import com.cysafen.cbp.sps.app.helpers.formatDisplayText
import com.cysafen.cbp.sps.app.helpers.isFragmentReady
import com.cysafen.cbp.sps.app.helpers.isSessionBlocked
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.sdk.common.TransactionCurrency
import ui.FeatureFlags
import ui.MasterAware

class ReceiptHistoryDetailFragment : Fragment(), MasterAware, MenuProvider {

    fun bindDetails() {
        if (!isFragmentReady(this)) return
        attachedActivity(this)?.let { activity ->
            getBinding().amountText.text = getReceipt().getDisplayAmount(activity, false)
        }
        // An unrecognised numeric code falls back to the raw numeric code, so amounts are still
        // formatted, just without an ISO letter code.
        val isoCurrency = TransactionCurrency.forNumericalCode(getReceipt().currencyNumericCode())
        val currencyCode = isoCurrency?.code ?: getReceipt().currencyNumericCode()
        // Resource lookups yield null instead of throwing
        val receiptWord = runCatching {
            attachedActivity(this)?.resources?.getText(R.string.receiptHistory_item_receipt_number) as String?
        }.getOrNull() ?: return
        val primaryColor = runCatching {
            attachedActivity(this)?.let { ContextCompat.getColor(it, R.color.receipt_primary) }
        }.getOrNull() ?: return
        val successColor = runCatching {
            attachedActivity(this)?.let { ContextCompat.getColor(it, R.color.items_success_bubble_foreground) }
        }.getOrNull() ?: return
        with(getBinding()) {
            showQrCode(getReceipt().getQrBitmap())
            if (FeatureFlags.DISPLAY_RECEIPT_LINK) {
                updateShareButton(getReceipt())
            }
            dateText.text = formatDisplayText(
                if (FeatureFlags.RECEIPT_DETAIL_DATE_ABR) getReceipt().getDateAbbr()
                else getReceipt().getDateText(dateText.context),
            )
            timeText.text = if (FeatureFlags.RECEIPT_DETAIL_DATE_ABR) getReceipt().getTimeAbbr()
            else getReceipt().getDateLong()
            totalText.text = DataManager.formatAmountInCurrency(getReceipt().getTotalAmount(), currencyCode)
            amountLabel.text = "$receiptWord ${getReceipt().getCurrencySuffix()}"
            // Optional rows start hidden on every bind so a previous receipt's rows never linger;
            // the tip block and later setup calls re-show what applies.
            linkRow.visibility = View.GONE
            tipRow.visibility = View.GONE
            cancellationRow.visibility = View.GONE
            creditDebitText.visibility =
                if (FeatureFlags.CREDIT_DEBIT_SUPPORTED) View.VISIBLE else View.GONE
            creditDebitText.text = getReceipt().getPaymentMethodText(creditDebitText.context)
            receiptNumberText.visibility =
                if (getReceipt().receiptNumber().isNullOrEmpty()) View.GONE else View.VISIBLE
            receiptNumberText.text =
                "${receiptNumberText.resources.getString(R.string.receipt_auto_number)} : ${getReceipt().receiptNumber()?.uppercase()}"
            val label = runCatching {
                attachedActivity(this@ReceiptHistoryDetailFragment)?.resources
                    ?.getText(R.string.transaction_reference_update) as String?
            }.getOrNull()?.lowercase()?.let { formatDisplayText(it) }
            val reference = getReceipt().getReference()
            referenceText.visibility =
                if (reference.isNullOrBlank()) View.GONE else View.VISIBLE
            referenceText.text = "$label : ${reference?.uppercase()}"
            getReceipt().getTipAmount()?.let { tip ->
                val tipValue = DataManager.toMajorUnits(tip.toLong())
                tipRow.visibility = View.VISIBLE
                netText.text = DataManager.formatAmountInCurrency(getReceipt().getTotalAmount() - tipValue, currencyCode)
                tipText.text = DataManager.formatAmountInCurrency(tipValue, currencyCode)
            }
            totalText.apply {
                setTextColor(if (FeatureFlags.RECEIPT_LIST_SHOW_APPROVED) successColor else primaryColor)
                backgroundTintList = null
                // Clears only the strike-through bit and keeps the other paint flags, undoing any
                // strike-through left from an earlier bind.
                paintFlags = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            }
        }
        // These run after the defaults above, so their status-specific visibility and styling take
        // precedence.
        updateReceiptDetails(getReceipt(), currencyCode)
        setupCancellation(getReceipt())
        setupRefund(getReceipt())
        setupRefunded(getReceipt())
        setupCancelled(getReceipt())
        showFailureMessage(getReceipt())
        bindPaymentMethod(getReceipt())
        setupPreAuth(getReceipt())
        setupSendMethod(getReceipt())
        applyReceiptStyle(getReceipt())
        applyStatusStyle(getReceipt())
        setupActionButton(getReceipt())
        setupCardLogo()
        setupDetailsToggle()

        // A missing or non-CommonActivity host makes checkNotNull throw, which becomes null here,
        // as does a blocked session; the tip banner is then left unchanged.
        val commonActivity = runCatching {
            checkNotNull(activity as? CommonActivity).takeUnless { isSessionBlocked(it) }
        }.getOrNull()
        if (commonActivity?.isTabletLandscape() == true) {
            getBinding().tipBanner.visibility = View.GONE
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): ReceiptHistoryDetailFragment {
            return ReceiptHistoryDetailFragment()
        }
    }
}
