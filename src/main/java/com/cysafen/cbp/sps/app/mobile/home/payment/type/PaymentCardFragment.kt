/*
 * Drives the card-tap screen. The fragment loads the amount or the refund receipt, starts a
 * reading through SoftPOSHelper, mirrors reader messages in the status text and sends the final
 * outcome to the result screen. Its public methods let reader code report busy state, reader
 * errors and outcomes back, and ask whether the reading was cancelled or a retry is still allowed.
 * The flags busy, cancelled, retryCount, refundReceipt and declinedOutcome carry state between
 * those calls. CollapseAnimatorListener shrinks a layout to zero size when an animation ends.
 */
package com.cysafen.cbp.sps.app.mobile.home.payment.type

import android.animation.Animator
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.databinding.FragmentPaymentCardBinding
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.mobile.home.payment.SelectSchemeFragment
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import com.cysafen.cbp.sps.sdk.CardReaderDisplayDelegate
import com.cysafen.cbp.sps.sdk.common.CardType
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import ui.FeatureFlags
import ui.PaymentCardFragmentArgs
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback
import ui.ResultCallback3
import ui.TransactionNavigation

class CollapseAnimatorListener(
    private val layout: LinearLayout?
) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) = Unit

    /**
     * Zeroes both dimensions and requests a new layout so the view takes no space; a null layout
     * skips all of it.
     */
    override fun onAnimationEnd(animator: Animator) {
        layout?.layoutParams?.width = 0
        layout?.layoutParams?.height = 0
        layout?.requestLayout()
    }

    override fun onAnimationCancel(animator: Animator) = Unit

    override fun onAnimationRepeat(animator: Animator) = Unit
}


/**
 * Card reading: the customer taps the card for a sale or a pre-authorisation of the amount in
 * DataManager, or for the refund of a receipt ([PaymentCardFragmentArgs.orderId]). The SDK's reader
 * messages show as the status; the outcome goes to the result screen. A declined card may be tapped
 * once more before the declined result is shown.
 */
class PaymentCardFragment : Fragment(R.layout.fragment_payment_card), CardReaderDisplayDelegate {

    companion object {
        @JvmStatic
        fun newInstance() = PaymentCardFragment()
    }

    private val viewBinding by viewBinding(FragmentPaymentCardBinding::bind)
    private val navArgs by navArgs<PaymentCardFragmentArgs>()

    /**
     * Changed only through setBusy; onStop cancels the reading while it is true.
     */
    private var busy = false
    private var detecting = false
    private var cancelled = false
    /**
     * isRetryAvailable turns false once this goes from 0 to 1, so retry can be used once.
     */
    private var retryCount = 0
    /**
     * Non-null only after a refund receipt loads; startReading then refunds instead of selling.
     */
    private var refundReceipt: Receipt? = null
    /**
     * A declined outcome held back while retry is offered; startReading clears it and
     * cancelReading shows it.
     */
    private var declinedOutcome: TransactionOutcome? = null

    private val commonActivity: CommonActivity?
        get() = activity as? CommonActivity

    /** The outcome of a reading ends on the result screen; a failure waits for retry or cancel. */
    private val outcomeCallback = object : ResultCallback {
        override fun success(info: Any?) {
            showResult(info as TransactionOutcome)
        }

        override fun failure(failure: Failure) {}
    }

    /**
     * An orderId other than -1 means a refund of that receipt, loaded asynchronously; otherwise
     * the sale amount is totalTipAmount. A missing receipt, a load failure or a null amount goes
     * back instead of reading.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Navigate-up stays blocked until goBack or showResult releases it.
        commonActivity?.navigateUpBlocked = true
        // The scheme chosen there is later read by startReading as SelectedScheme.selected.
        viewBinding.schemeButton.visibility = if (FeatureFlags.KERNEL_SELECTION_SUPPORTED) View.VISIBLE else View.GONE
        viewBinding.schemeButton.setOnClickListener { findNavController().navigate(R.id.action_to_selectScheme) }
        if (navArgs.orderId != -1) {
            DataManager.loadReceipt(navArgs.orderId, object : ResultCallback3<Receipt> {
                override fun success(data: Receipt?) {
                    // Views are touched here, so the loaded receipt is handled on the UI thread.
                    activity?.runOnUiThread {
                        if (data == null) goBack() else {
                            refundReceipt = data
                            setupPanel(DataManager.toMinorUnits(data.amount).toDouble())
                            startReading()
                        }
                    }
                }

                override fun onFailure(failure: AppFailure) {
                    activity?.runOnUiThread { goBack() }
                }
            })
        } else {
            val amount = DataManager.totalTipAmount ?: return goBack()
            setupPanel(amount)
            startReading()
        }
    }

    override fun onStop() {
        super.onStop()
        if (busy) cancelReading()
    }

    private fun setupPanel(amount: Double) {
        viewBinding.rightPanel.setup(
            amount,
            label = getString(if (navArgs.isPreAuth) R.string.payment_amountPreAutoTitle else R.string.payment_amountOwedTitle),
            retryAllowed = true,
            cancelAction = { cancelReading() },
            secondayAction = { retry() },
        )
    }

    /**
     * Returns if the host is not a CommonActivity, and goes back if there is no current user. Each
     * attempt resets cancelled and the held decline, enables cancel, hides retry/done and shows
     * the preparing message before SoftPOSHelper takes over.
     */
    private fun startReading() {
        val activity = commonActivity ?: return
        val user = DataManager.currentUser ?: return goBack()
        cancelled = false
        declinedOutcome = null
        setBusy(true)
        setDetecting(false)
        viewBinding.rightPanel.showRetryDoneButton(show = false, done = false)
        viewBinding.statusText.text = getString(R.string.paymentCard_preparingReader)
        val callback = CardReaderCallback(this, outcomeCallback)
        val receipt = refundReceipt
        if (receipt != null) {
            SoftPOSHelper.refund(
                activity, receipt, user,
                kernel = SelectSchemeFragment.SelectedScheme.selected,
                metadata = hashMapOf(),
                cardReaderDisplayDelegate = this,
                callback = callback,
            )
        } else {
            // The safe call evaluates tipAmount!! only when tipsConfig exists, so with no config
            // the tip is null. The card type falls back to Any and the metadata to an empty map.
            SoftPOSHelper.startReadingCard(
                activity,
                DataManager.totalTipAmount!!.toLong(),
                DataManager.tipsConfig?.calculateTip(DataManager.tipAmount!!)?.toLong(),
                DataManager.pendingTransactionRef,
                navArgs.isPreAuth,
                user,
                kernel = SelectSchemeFragment.SelectedScheme.selected,
                preferredCardType = DataManager.cardType ?: CardType.Any,
                metadata = DataManager.receiptMetadata ?: hashMapOf(),
                cardReaderDisplayDelegate = this,
                callback = callback,
            )
        }
    }

    /**
     * Counting first makes isRetryAvailable false for the retried reading.
     */
    private fun retry() {
        retryCount++
        startReading()
    }

    /** Cancels the reading; after a decline that could be retried, shows the declined result instead. */
    private fun cancelReading() {
        declinedOutcome?.let { return showResult(it) }
        // isCancelled reports true from here while the SDK stops. The screen goes back only in the
        // completion lambda, which is posted to the UI thread.
        cancelled = true
        SoftPOSHelper.cancelReading({ activity?.runOnUiThread { goBack() } }, "Cancelled by the user", true)
    }

    /**
     * Releases the navigate-up block set in onViewCreated before popping.
     */
    private fun goBack() {
        commonActivity?.navigateUpBlocked = false
        findNavController().popBackStack()
    }

    /**
     * Does nothing if the host is not a CommonActivity or no transaction info can be built from
     * the outcome. Navigation is posted to the UI thread, so callers need not be on it.
     */
    private fun showResult(outcome: TransactionOutcome) {
        val activity = commonActivity ?: return
        val info = DataManager.createTransactionInfo(activity, outcome, null) ?: return
        activity.navigateUpBlocked = false
        activity.runOnUiThread {
            findNavController().navigate(TransactionNavigation.navigateTo(info, isPreAuth = navArgs.isPreAuth))
        }
    }

    // Reader messages from the SDK (card detected, reading, authorising, ...).
    override fun cardReaderMessage(message: String) {
        activity?.runOnUiThread {
            // Blank messages keep the previous status visible.
            if (message.isNotBlank()) viewBinding.statusText.text = message
        }
    }

    /**
     * The flag changes at once, and the cancel button follows on the UI thread; it is enabled
     * exactly while busy.
     */
    fun setBusy(busy: Boolean) {
        this.busy = busy
        activity?.runOnUiThread { viewBinding.rightPanel.setCancelButtonEnabled(enabled = busy) }
    }

    fun setDetecting(isDetecting: Boolean) {
        detecting = isDetecting
    }

    fun isCancelled() = cancelled

    /** A declined card may be tapped once more on this screen. */
    fun isRetryAvailable() = retryCount == 0

    /**
     * When isRetry is false, the outcome goes to callback.success. When it is true, the outcome is
     * held in declinedOutcome and the panel offers retry, which starts over, or cancel, which then
     * shows this outcome.
     */
    fun finishOutcome(outcome: TransactionOutcome, callback: ResultCallback, isRetry: Boolean) {
        if (!isRetry) {
            callback.success(outcome)
            return
        }
        declinedOutcome = outcome
        activity?.runOnUiThread {
            viewBinding.statusText.text = getString(R.string.paymentCard_retry_payment)
            viewBinding.rightPanel.showRetryDoneButton(show = true, done = false)
            viewBinding.rightPanel.setCancelButtonEnabled(enabled = true)
        }
    }

    /**
     * A null message falls back to the generic reader error; busy and any held outcome stay as
     * they are.
     */
    fun cardReaderError(error: Failure.Error?, message: String?) {
        activity?.runOnUiThread {
            viewBinding.statusText.text = message ?: getString(R.string.paymentCard_error_reader)
            viewBinding.rightPanel.showRetryDoneButton(show = true, done = false)
        }
    }
}
