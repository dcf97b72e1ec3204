/*
 * Runs a remote card payment through a shareable link, or a link-based refund of a stored receipt
 * when a receipt id is passed in. onViewCreated works out the amount and calls initTransaction.
 * initTransaction either asks the SDK for a new link or shows a refund confirmation.
 * createPaymentLink shows the link as a QR code and waits for the remote result, which
 * terminateTransaction turns into a TransactionInfo for the outcome screen. linkId is non-null
 * only while a link is pending, and cancel, retry and email sending all branch on it. Shared
 * payment state lives in DataManager and is cleared on a successful cancel.
 */
package com.cysafen.cbp.sps.app.mobile.home.payment.type

import ui.Logger2
import ui.ResultCallback3
import com.cysafen.cbp.sps.app.helpers.findCommonActivity
import com.cysafen.cbp.sps.app.helpers.findNavControllerSafe
import com.cysafen.cbp.sps.app.helpers.focusAndShowKeyboard
import com.cysafen.cbp.sps.app.helpers.isActivityDead
import com.cysafen.cbp.sps.app.helpers.isFragmentUsable
import com.cysafen.cbp.sps.app.helpers.navigateSafely
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import com.cysafen.cbp.sps.app.helpers.startAnimatedDrawable
import com.cysafen.cbp.sps.app.helpers.validEmail
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.databinding.FragmentPaymentLinkBinding
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.FailureParser
import com.cysafen.cbp.sps.app.helpers.hideKeyboardIfVisible
import com.cysafen.cbp.sps.app.mobile.home.legal.LegalFragmentType
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import com.cysafen.cbp.sps.app.shared.TransactionInfo
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import com.google.android.material.textfield.TextInputEditText
import ui.BrowserLauncher
import ui.LegalsNavigator
import ui.LegalFragmentArgs
import ui.PaymentLinkFragmentArgs
import ui.QrCodeGenerator
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback
import ui.TransactionNavigation

class PaymentLinkFragment : Fragment(R.layout.fragment_payment_link) {

    /**
     * Binds to the layout passed to the Fragment constructor, so views are only reachable while
     * the fragment has a view.
     */
    private val viewBinding by viewBinding(FragmentPaymentLinkBinding::bind)
    private val navArgs by navArgs<PaymentLinkFragmentArgs>()

    /**
     * Id of the pending remote link. It is set in createPaymentLink and cleared when the SDK
     * reports an outcome or a cancel succeeds, so null means no link is pending.
     */
    private var linkId: String? = null
    /**
     * Shown until onViewCreated replaces it with the formatted receipt or tip-inclusive amount.
     */
    private var amountText = "0.00"
    private var linkUrl: String? = null
    private var transactionId: Int? = null
    private var receiptId: Int? = null
    /**
     * Kept after an outcome arrives so onResume can navigate if the fragment was not usable at
     * that moment.
     */
    private var transactionInfo: TransactionInfo? = null

    /**
     * A null argument means success and shows the confirmation text. Otherwise the error text is
     * followed by the parsed error code on its own line, for example "<error text>\n(<code>)".
     */
    private fun displayMailSendOutcome(parsedError: FailureParser.ParsedFailure?) {
        findCommonActivity()?.let { ctx ->
            ctx.runOnUiThread {
                val dialog = Dialog(ctx, R.style.DialogBox)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(true)
                dialog.setContentView(R.layout.dialog_confirmation)

                val dialogTitle = dialog.findViewById<TextView>(R.id.confirmation_title)
                val dialogText = dialog.findViewById<TextView>(R.id.confirmation_text)
                val okButton = dialog.findViewById<Button>(R.id.confirmation_close)

                // Each string lookup is wrapped in runCatching and gives null rather than throwing
                // if the activity is gone or the cast fails.
                dialogTitle.text = kotlin.runCatching { findCommonActivity()?.resources?.getText(R.string.remotePayment_email_confirmation_title) as String? }.getOrNull()
                val text = if (parsedError == null)
                    kotlin.runCatching { findCommonActivity()?.resources?.getText(R.string.remotePayment_email_confirmation) as String? }.getOrNull()
                else
                    "${kotlin.runCatching { findCommonActivity()?.resources?.getText(R.string.remotePayment_email_error) as String? }.getOrNull()}\n(${parsedError.errorCode})"
                dialogText.text = text

                okButton!!.setSafeOnClickListener {
                    dialog.dismiss()
                }

                dialog.show()
            }
        }
    }

    /**
     * Replaces the loader and content with the error layout; the message comes from FailureParser
     * in the Payment context.
     */
    private fun showFailure(failure: Failure) {
        viewBinding.loader.isVisible = false
        viewBinding.errorLayout.isVisible = true
        viewBinding.contentLayout.isInvisible = true
        val parsedError = FailureParser.fromFailure(failure, FailureParser.FailureContext.Payment)
        viewBinding.errorText.text = parsedError.finalMessage
    }

    /**
     * With no pending link there is nothing to send, so a backend-response error is shown in the
     * same result dialog instead of calling the SDK.
     */
    private fun sendLinkViaEmail(address: String) {
        linkId?.let { id ->
            SoftPOSHelper.sendRemotePayment(requireActivity(), id, address, null, object : ResultCallback {
                override fun success(data: Any?) {
                    displayMailSendOutcome(null)
                }
                override fun failure(sdkFailure: Failure) {
                    displayMailSendOutcome(FailureParser.fromFailure(sdkFailure, FailureParser.FailureContext.Payment))
                }
            })
        } ?: run {
            val parsedError = FailureParser.fromAppFailure(AppFailure(AppFailure.AppError.BackendResponseError), FailureParser.FailureContext.Payment)
            displayMailSendOutcome(parsedError)
        }
    }

    /**
     * Opens the legal pages in this order: LegalsNavigator when it is enabled, otherwise the
     * in-app legal fragment when no URL is configured, otherwise the external browser.
     */
    private fun openLegalsPage() {
        val url = kotlin.runCatching { findCommonActivity()?.resources?.getText(R.string.legals_url) as String? }.getOrNull()
        if (LegalsNavigator.isEnabled) {
            activity?.let { activity ->
                LegalsNavigator.open(activity, LegalFragmentType.LEGALS)
            }
        } else {
            if (url.isNullOrBlank()) {
                navigateSafely(LegalFragmentArgs(LegalFragmentType.LEGALS).directions())
            } else {
                // Gives null when the activity is not a CommonActivity or is dead; BrowserLauncher
                // receives that null as is.
                val browserActivity = kotlin.runCatching {
                    checkNotNull(activity as? CommonActivity).takeIf { !isActivityDead(it) }
                }.getOrNull()
                BrowserLauncher.open(browserActivity, url)
            }
        }
    }

    /**
     * Opens an email prompt. The link is sent only after the field passes validEmail; an empty or
     * invalid entry sets an error on the field and keeps the dialog open.
     */
    private fun trySendLinkViaEmail() {
        findCommonActivity()?.run {
            val dialog = Dialog(this, R.style.DialogBox)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.setContentView(R.layout.dialog_email_prompt)

            val emailField = dialog.findViewById<TextInputEditText>(R.id.email_prompt_field)
            val titleView = dialog.findViewById<TextView>(R.id.email_prompt_title)
            val doneButton = dialog.findViewById<Button>(R.id.email_prompt_done)

            titleView?.apply {
                text = kotlin.runCatching { findCommonActivity()?.resources?.getText(R.string.remotePayment_email_explaination) as String? }.getOrNull()
                isVisible = true
            }

            doneButton!!.setSafeOnClickListener {
                val email = emailField.text
                if (email.isNullOrEmpty()) {
                    emailField.error = kotlin.runCatching { findCommonActivity()?.resources?.getText(R.string.global_emptyEmail) as String? }.getOrNull()
                } else if (emailField.text.toString().validEmail()) {
                    // Hides the keyboard and dismisses the prompt before the send starts, so the
                    // result dialog does not appear on top of the prompt.
                    runOnUiThread {
                        this@PaymentLinkFragment.hideKeyboardIfVisible()
                        dialog.dismiss()
                        sendLinkViaEmail(emailField.text.toString())
                    }
                } else {
                    emailField.error = kotlin.runCatching { findCommonActivity()?.resources?.getText(R.string.global_invalidEmail) as String? }.getOrNull()
                }
            }

            // Focuses the field only once the dialog is shown, because the keyboard cannot attach
            // to a window that is not yet visible.
            dialog.setOnShowListener { emailField!!.focusAndShowKeyboard() }
            dialog.show()
        }
    }

    private fun showQrCode() {
        // Nothing to draw until createPaymentLink has stored a URL.
        val link = linkUrl ?: return

        (viewBinding.loader.drawable as? AnimatedVectorDrawable)?.stop()

        // Shows only the content layout; showFailure sets the reverse visibility.
        viewBinding.loader.isInvisible = true
        viewBinding.errorLayout.isInvisible = true
        viewBinding.contentLayout.isVisible = true

        val qrCodeBitmap = QrCodeGenerator(link, null, "TEXT_TYPE", 1000).generate()
        viewBinding.qrCodeView.setImageBitmap(qrCodeBitmap)
        // Uses the link id rather than the URL as the accessibility text of the QR image.
        viewBinding.qrCodeView.contentDescription = linkId
    }

    /**
     * Navigates only when an outcome exists and the fragment can navigate; otherwise onResume
     * tries again.
     */
    private fun navigateToTransactionOutcome() {
        val info = transactionInfo
        if (info != null && isFragmentUsable()) {
            navigateSafely(TransactionNavigation.navigateTo(info))
        }
    }

    /**
     * Builds the outcome from the SDK result, using the navigation transactionId as a string when
     * one was passed. If the activity or the built outcome is null, nothing is stored and no
     * navigation happens.
     */
    private fun terminateTransaction(sdkOutcome: TransactionOutcome) {
        activity?.let { currentActivity ->
            val outcome = DataManager.createTransactionInfo(currentActivity, sdkOutcome, transactionId?.toString())
            if (outcome != null) {
                // In receipt mode, an authorized refund that names both the refunded transaction
                // and its own id also updates the stored receipt; the completion only logs.
                if (isReceiptMode && outcome.authorized && outcome.refundOf != null && outcome.id != null) {
                    DataManager.refundTransaction(outcome.refundOf!!, outcome.id) {
                        Logger2.log("Receipt updated")
                    }
                }

                transactionInfo = outcome
                navigateToTransactionOutcome()
            }
        }
    }

    /**
     * Without a pending link, cancel just leaves the screen. With one, the SDK cancel must succeed
     * before the pending-payment state in DataManager is cleared and the screen is left; a failure
     * keeps the state and shows the error.
     */
    private fun cancelTransaction() {
        val id = linkId
        if (id == null) {
            navigateBack()
            return
        }
        SoftPOSHelper.cancelRemotePayment(id, object : ResultCallback {
            override fun success(data: Any?) {
                linkId = null
                DataManager.tipAmount = null
                DataManager.tipsConfig = null
                DataManager.tipsConfig = null
                DataManager.pendingTransactionRef = null
                DataManager.receiptMetadata = null
                activity?.runOnUiThread { navigateBack() }
            }

            override fun failure(sdkFailure: Failure) {
                activity?.runOnUiThread { showFailure(sdkFailure) }
            }
        })
    }

    /**
     * Receipt mode follows only from a receipt id being passed in navigation arguments.
     */
    private val isReceiptMode: Boolean
        get() = receiptId != null

    /**
     * Clears linkId on both outcomes, so a later retry starts over instead of cancelling.
     */
    private fun refundReceipt(receipt: Receipt, currentUser: User) {
        SoftPOSHelper.refundRemotePayment(requireActivity(), receipt, currentUser, hashMapOf(), object : ResultCallback {
            override fun success(data: Any?) {
                linkId = null
                // The result is cast to TransactionOutcome and handed on only if the fragment can
                // still use its views.
                if (isFragmentUsable()) activity?.runOnUiThread { terminateTransaction(data as TransactionOutcome) }
            }

            override fun failure(sdkFailure: Failure) {
                linkId = null
                if (isFragmentUsable()) activity?.runOnUiThread { showFailure(sdkFailure) }
            }
        })
    }

    /**
     * Stores the link before showing it, because showQrCode reads linkUrl. It then waits on the
     * SDK for the remote transaction's outcome.
     */
    private fun createPaymentLink(link: String, id: String) {
        linkId = id
        linkUrl = link
        showQrCode()
        SoftPOSHelper.checkRemoteTransaction(requireActivity(), id, object : ResultCallback {
            override fun success(data: Any?) {
                // The link is finished either way, so retry will build a new one rather than
                // cancel this one.
                linkId = null
                if (isFragmentUsable()) activity?.runOnUiThread { terminateTransaction(data as TransactionOutcome) }
            }

            override fun failure(sdkFailure: Failure) {
                linkId = null
                if (isFragmentUsable()) activity?.runOnUiThread { showFailure(sdkFailure) }
            }

        })
    }

    /**
     * Asks for confirmation showing the amount and the card PAN. Yes starts the remote refund;
     * cancel leaves the screen without refunding.
     */
    private fun showRefundDialog(receipt: Receipt, currentUser: User) {
        val dialogBuilder = AlertDialog.Builder(findCommonActivity(), R.style.DefaultAlertDialogTheme)

        dialogBuilder.setTitle(resources.getString(R.string.paymentReceiptHistoryDetail_refund))
        var message = resources.getString(R.string.refund_confirm) + "\n"
        message += resources.getString(R.string.receipt_amount) + ": " + amountText + "\n"
        message += resources.getString(R.string.refund_confirm_card) + ": " + receipt.pan + "\n"

        dialogBuilder.setMessage(message)
        dialogBuilder.setPositiveButton(resources.getString(R.string.global_yes)) { _, _ ->
            activity?.runOnUiThread { refundReceipt(receipt, currentUser) }
        }

        dialogBuilder.setNegativeButton(resources.getString(R.string.global_cancel)) { _, _ ->
            navigateBack()
        }
        dialogBuilder.show()
    }

    /**
     * Wires the buttons and shows the loader, then starts the flow only when no link is pending;
     * an existing link is simply redrawn. It runs on first display and again on retry.
     */
    private fun initTransaction() {
        viewBinding.amountView.text = amountText

        viewBinding.paymentLinkRgpd.setSafeOnClickListener {
            openLegalsPage()
        }
        viewBinding.paymentLinkSendButton.setSafeOnClickListener {
            trySendLinkViaEmail()
        }

        viewBinding.loader.drawable.startAnimatedDrawable(this)
        viewBinding.loader.isVisible = true
        viewBinding.contentLayout.isInvisible = true
        viewBinding.errorLayout.isInvisible = true

        viewBinding.paymentLinkCancelButton.setSafeOnClickListener { cancelTransaction() }
        viewBinding.paymentLinkRetryButton.setSafeOnClickListener { retryTransaction() }

        if (linkId == null) {
            // Throws if no user is signed in, because both branches need the user.
            val currentUser = DataManager.currentUser!!

            if (isReceiptMode) {
                // Reloads the receipt here to get the Receipt object the refund dialog needs;
                // onViewCreated only used its amount.
                DataManager.loadReceipt(receiptId!!, object : ResultCallback3<Receipt> {
                    override fun success(data: Receipt?) {
                        if (data == null) {
                            navigateBack()
                            return
                        }
                        activity?.runOnUiThread {
                            showRefundDialog(data, currentUser)
                        }
                    }

                    override fun failure(appFailure: AppFailure) {
                        navigateBack()
                    }
                })
            } else {
                val tipAmount = DataManager.tipAmount
                // A missing tip amount is reported as an unknown failure instead of starting a
                // payment.
                if (tipAmount == null) {
                    activity?.runOnUiThread { showFailure(Failure(Failure.Error.Unknown)) }
                    return
                }

                SoftPOSHelper.initRemotePayment(
                    requireActivity(),
                    DataManager.totalTipAmount!!.toLong(),
                    DataManager.tipsConfig?.calculateTip(DataManager.tipAmount!!),
                    DataManager.pendingTransactionRef,
                    currentUser,
                    DataManager.receiptMetadata ?: hashMapOf(),
                    object : ResultCallback {
                        override fun success(data: Any?) {
                            // The SDK result is expected to be a Pair whose first value is the
                            // link URL and whose second is the link id, which is the order
                            // createPaymentLink takes.
                            val pairData = data as Pair<*, *>
                            if (isFragmentUsable()) activity?.runOnUiThread {
                                createPaymentLink(pairData.first as String, pairData.second as String)
                            }
                        }

                        override fun failure(sdkFailure: Failure) {
                            activity?.runOnUiThread { showFailure(sdkFailure) }
                        }
                    })
            }
        } else { // link already created: show its QR code
            showQrCode()
        }
    }

    /**
     * Retry builds a new link when none is pending and cancels the pending one otherwise.
     */
    private fun retryTransaction() = if (linkId == null) {
        initTransaction()
    } else {
        cancelTransaction()
    }

    private fun navigateBack() {
        // When DataManager reports a pending sync, close(null, false) is called on the live
        // CommonActivity before the back navigation.
        if (DataManager.pendingSync) {
            kotlin.runCatching {
                checkNotNull(activity as? CommonActivity).takeIf { !isActivityDead(it) }
            }.getOrNull()?.close(null, false)
        }

        findNavControllerSafe()?.run {
            // Pops back to the screen that led here, keeping that screen because inclusive is
            // false: the receipt detail in receipt mode, the amount entry otherwise.
            val backId = if (isReceiptMode) R.id.receiptHistoryDetailFragment else R.id.amountFragment
            popBackStack(backId, false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Completes a navigation that terminateTransaction could not perform while the fragment
        // was not usable.
        if (transactionInfo != null) {
            navigateToTransactionOutcome()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        kotlin.runCatching {
            checkNotNull(activity as? CommonActivity).takeIf { !isActivityDead(it) }
        }.getOrNull()
                ?.supportActionBar
                ?.hide()

        // Navigation uses -1 to mean "none". For example, receiptId 42 turns on receipt mode,
        // while -1 gives null and the normal payment flow.
        receiptId = if (navArgs.receiptId != -1) navArgs.receiptId else null
        transactionId = if (navArgs.transactionId != -1) navArgs.transactionId else null

        // In receipt mode the amount comes from the stored receipt, so initTransaction waits for
        // the load. A missing receipt or a load failure leaves the screen.
        if (isReceiptMode) {
            DataManager.loadReceipt(receiptId!!, object : ResultCallback3<Receipt> {
                override fun success(data: Receipt?) {
                    data?.let { receipt ->
                        amountText = DataManager.formatAmountPlain(receipt.amount)
                        activity?.runOnUiThread { initTransaction() }
                    } ?: navigateBack()
                }

                override fun failure(appFailure: AppFailure) {
                    navigateBack()
                }
            })
        } else {
            // The tip-inclusive total is in minor units. Without it there is nothing to charge, so
            // the screen is left.
            DataManager.totalTipAmount?.let { amount ->
                amountText = DataManager.formatMinorAmount(amount)
                initTransaction()
            } ?: navigateBack()
        }
    }

    companion object {
      /**
       * Creates the fragment without arguments, so navArgs is not filled in and reading it would
       * fail.
       */
      @JvmStatic
      fun newInstance(): PaymentLinkFragment {
        return PaymentLinkFragment()
      }
    }


}
