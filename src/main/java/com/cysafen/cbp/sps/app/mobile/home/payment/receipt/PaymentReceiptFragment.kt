package com.cysafen.cbp.sps.app.mobile.home.payment.receipt

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.databinding.FragmentPaymentReceiptBinding
import com.cysafen.cbp.sps.app.helpers.scheduleDispatchTask
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.model.user.config.SendMethod
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.TransactionInfo
import ui.PaymentReceiptFragmentArgs
import ui.PreAuthorizationReferenceFragmentArgs

/**
 * Result of a transaction: approved or declined with its amount and reason, the card scheme's
 * confirmation video for an approved card payment, then the ways to send the receipt, a reference
 * for a pre-authorisation, and a new payment.
 */
class PaymentReceiptFragment : Fragment(R.layout.fragment_payment_receipt) {

    companion object {
        /** Longest time the scheme video may hold the result back. */
        private const val ANIMATION_MAX_MS = 4000L

        @JvmStatic
        fun newInstance() = PaymentReceiptFragment()
    }

    private val viewBinding by viewBinding(FragmentPaymentReceiptBinding::bind)
    private val navArgs by navArgs<PaymentReceiptFragmentArgs>()

    private lateinit var transactionInfo: TransactionInfo
    private var receipt: Receipt? = null
    private var detailsShown = false

    /** Approved card payments of a scheme with a sensory confirmation play its video first. */
    val isAnimationEnabled: Boolean
        get() = transactionInfo.authorized && sensoryConfirmation() != null

    private fun sensoryConfirmation(): SensoryConfirmation? =
        transactionInfo.additionalInfo?.scheme?.let { scheme -> runCatching { SensoryConfirmation.fromValue(scheme) }.getOrNull() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? CommonActivity)?.navigateUpBlocked = true
        transactionInfo = navArgs.transactionInfo
        receipt = DataManager.mapAndSaveReceipt(transactionInfo, ReceiptSaveCallback())

        val approved = transactionInfo.authorized
        viewBinding.statusImage.setImageResource(if (approved) R.drawable.ic_result_approved else R.drawable.ic_result_declined)
        viewBinding.titleText.text = getString(
            when {
                !approved -> R.string.paymentReceipt_title_declined
                navArgs.isPreAuth -> R.string.paymentReceipt_title_preAuthorized
                else -> R.string.paymentReceipt_title_accepted
            }
        )
        viewBinding.amountText.text = DataManager.formatMinorAmount(transactionInfo.amount.toDouble())
        val reason = transactionInfo.error ?: transactionInfo.additionalInfo?.reason
        viewBinding.messageText.visibility = if (!approved && !reason.isNullOrBlank()) View.VISIBLE else View.GONE
        viewBinding.messageText.text = reason

        viewBinding.contentLayout.visibility = View.INVISIBLE
        val confirmation = sensoryConfirmation()
        if (isAnimationEnabled && confirmation != null) playConfirmation(confirmation) else showResultOrDetails()
    }

    private fun playConfirmation(confirmation: SensoryConfirmation) {
        val hideVideo = HideVideoAndShowContentAction(
            this, viewBinding.videoView, viewBinding.videoContainer, viewBinding.mainForeground
        )
        viewBinding.videoContainer.visibility = View.VISIBLE
        viewBinding.videoView.setOnCompletionListener { hideVideo() }
        viewBinding.videoView.setOnErrorListener { _, _, _ -> hideVideo(); true }
        viewBinding.videoView.setVideoPath("android.resource://${requireContext().packageName}/${confirmation.videoResId}")
        viewBinding.videoView.start()
        // The result shows even when the video never reports its end.
        scheduleDispatchTask("SHOW_RESULT", ANIMATION_MAX_MS) { hideVideo() }
    }

    /** Shows the result and what can be done with the receipt; runs once. */
    fun showResultOrDetails() {
        if (detailsShown || view == null) return
        detailsShown = true
        viewBinding.contentLayout.visibility = View.VISIBLE
        val receipt = receipt
        val sendButtons = mapOf(
            SendMethod.MAIL to viewBinding.sendMailButton,
            SendMethod.SMS to viewBinding.sendSmsButton,
            SendMethod.PRINTER to viewBinding.sendPrintButton,
        )
        sendButtons.forEach { (method, button) ->
            button.setText(method.getLabelRes())
            button.visibility = if (receipt != null && transactionInfo.authorized && method.isSupportedOnDevice()) View.VISIBLE else View.GONE
            button.setOnClickListener { receipt?.let { sendReceipt(method, it) } }
        }
        viewBinding.sendTitle.visibility = if (sendButtons.values.any { it.visibility == View.VISIBLE }) View.VISIBLE else View.GONE

        viewBinding.addReferenceButton.visibility =
            if (navArgs.isPreAuth && transactionInfo.authorized && receipt != null) View.VISIBLE else View.GONE
        viewBinding.addReferenceButton.setOnClickListener {
            findNavController().navigate(PreAuthorizationReferenceFragmentArgs(receipt).directions())
        }

        viewBinding.newPaymentButton.text = getString(if (navArgs.isPreAuth) R.string.newPreAuthorization else R.string.screen_payment_new_button)
        viewBinding.newPaymentButton.setOnClickListener { leave() }
    }

    private fun sendReceipt(method: SendMethod, receipt: Receipt) {
        val activity = activity as? CommonActivity ?: return
        activity.promptReceiptSend(findNavController(), null, method, receipt)
    }

    private fun leave() {
        (activity as? CommonActivity)?.navigateUpBlocked = false
        val target = when {
            navArgs.fromHistory -> R.id.receiptHistoryFragment
            navArgs.isPreAuth -> R.id.preAuthorizationRequestFragment
            else -> R.id.amountFragment
        }
        if (!findNavController().popBackStack(target, false)) findNavController().popBackStack(R.id.amountFragment, false)
    }
}
