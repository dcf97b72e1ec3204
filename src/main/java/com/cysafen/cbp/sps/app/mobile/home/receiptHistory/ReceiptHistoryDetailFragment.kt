package com.cysafen.cbp.sps.app.mobile.home.receiptHistory

import android.graphics.Paint
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.helpers.isInactive
import com.cysafen.cbp.sps.app.helpers.safeActivity
import com.cysafen.cbp.sps.app.helpers.safeNavController
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import com.cysafen.cbp.sps.app.modal.ModalSendReceipt
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.model.user.UserConfig
import com.cysafen.cbp.sps.app.model.user.config.SendMethod
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.PaymentMethod
import common.FeatureFlags
import common.Master
import common.MasterAware
import common.ReceiptDetailArgs
import common.ReceiptHistoryDetailBinding

// Detail screen of a receipt from the history: payment method, failure state and the
// cancel / refund / pre-authorization close action.
class ReceiptHistoryDetailFragment : Fragment(R.layout.fragment_receipt_history_detail),
    MasterAware, MenuProvider {

    companion object {
        @JvmStatic
        fun newInstance(): ReceiptHistoryDetailFragment {
            return ReceiptHistoryDetailFragment()
        }
    }

    private var master: Master? = null
    private val viewBinding by viewBinding(ReceiptHistoryDetailBinding::bind)
    private val navArgs: ReceiptDetailArgs by navArgs()

    lateinit var receipt: Receipt
    private var detailsExpanded: Boolean = false

    /**
     * Read once when the fragment instance is created, not on each bind.
     */
    private val userConfig: UserConfig? = DataManager.currentUser?.userConfig

    private fun sendReceipt(receipt: Receipt) {
        var sendMethod: SendMethod? = SendMethod.isSupportedOnDevice()

        // Sends only when a method is known and the hosting CommonActivity is still usable.
        fun send() {
            // This runs either immediately or later from the modal callback, so the nav controller
            // and activity are re-read on every call.
            val method = sendMethod ?: return
            val navController = safeNavController() ?: return
            val commonActivity = try {
                // A host that is not a CommonActivity fails checkNotNull and, like an inactive
                // one, results in no send.
                checkNotNull(activity as? CommonActivity).takeIf { !it.isInactive() }
            } catch (e: Throwable) {
                null
            }
            commonActivity?.sendReceipt(navController, master, method, receipt, true)
        }

        if (sendMethod == null) {
            // Without a supported method the user picks one, and sending waits for that callback.
            ModalSendReceipt.show(activity) { selectedMethod ->
                sendMethod = selectedMethod
                send()
            }
        } else {
            send()
        }
    }

    private fun bindPaymentMethod(receipt: Receipt) {
        // A receipt without a payment method name leaves the icon, label and subtitle unchanged.
        val paymentMethodName = receipt.paymentMethodName() ?: return
        val paymentMethod = PaymentMethod.fromString(paymentMethodName)

        // INVISIBLE keeps the icon's space in the layout when the flag is off.
        viewBinding.paymentMethodIcon.visibility =
            if (!FeatureFlags.SHOW_PAYMENT_METHOD_ICON) View.INVISIBLE
            else
                View.VISIBLE

        val iconRes: Int
        var description: String?

        when (paymentMethod) {
            PaymentMethod.Card -> {
                iconRes = R.drawable.ic_nfc_regular
                description = getString(R.string.paymentMethod_card)
            }

            PaymentMethod.Cash -> {
                iconRes = R.drawable.ic_cash
                description = getString(R.string.paymentMethod_cash)
            }

            PaymentMethod.Link -> {
                iconRes = R.drawable.ic_link
                description = getString(R.string.paymentMethod_link)

                safeActivity()?.let { act ->
                    receipt.linkDetails(act)?.let {
                        // Link details, when available, go on a second line under the label.
                        description += "\n$it"
                    }
                }
            }

            PaymentMethod.Qr -> {
                iconRes = R.drawable.ic_qr
                description = getString(R.string.paymentMethod_qr)
            }

            else -> {
                // An unrecognised method clears the icon (resource 0) and the label.
                iconRes = 0
                description = null
            }
        }

        viewBinding.paymentMethodIcon.apply {
            setImageResource(iconRes)
        }

        viewBinding.paymentMethodLabel.apply {
            text = description
        }

        // Only Link and Card receipts get a subtitle.
        if (paymentMethod == PaymentMethod.Link || paymentMethod == PaymentMethod.Card)
            bindSubtitle(receipt)
    }

    private fun showFailureMessage(receipt: Receipt) {
        // Successful receipts keep the default styling.
        if (receipt.isSuccessful()) {
            return
        }

        // Resource lookups that fail leave the views untouched.
        val failureTitle = try {
            safeActivity()?.resources?.getText(R.string.paymentReceipt_title_failled) as String?
        } catch (e: Throwable) {
            null
        } ?: return

        val errorColor = try {
            safeActivity()?.let { ContextCompat.getColor(it, R.color.items_error_bubble_foreground) }
        } catch (e: Throwable) {
            null
        } ?: return

        viewBinding.failureMessage.apply {
            visibility = View.VISIBLE
            text = failureTitle
            setTextColor(errorColor)
        }

        viewBinding.amountText.apply {
            setTextColor(errorColor)
            // OR keeps the paint flags already set and adds the strike-through.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    private fun setupActionButton(receipt: Receipt) {
        val isPreAuthorization = receipt.operationType().isPreAuthorization()
        val canCancel = receipt.isCancellable()
        val isRefund = receipt.isRefundable()
        val isAdmin = DataManager.currentUser?.isElevatedRole() == true ||
            FeatureFlags.ENABLE_REFUND_FOR_NON_ADMIN

        // Pre-authorizations show the button for every role; cancel and refund need an elevated
        // role or the feature flag.
        val shouldShow = isPreAuthorization || (isAdmin && (canCancel || isRefund))
        // Refund takes priority over cancel for the label, and the pre-authorization close label
        // is used only when neither applies.
        val labelRes = if (isRefund) {
            R.string.paymentReceiptHistoryDetail_refund
        } else if (canCancel) {
            R.string.paymentReceiptHistoryDetail_cancel
        } else {
            R.string.preAuthorizationClose
        }
        // Every receipt that is not cancellable, pre-authorizations included, starts a REFUND
        // authentication.
        val actionType = if (canCancel) {
            ActionAuthenticationType.CANCEL
        } else {
            ActionAuthenticationType.REFUND
        }

        viewBinding.actionButton.apply {
            visibility = if (shouldShow) View.VISIBLE else View.GONE
            text = try {
                // A failed lookup leaves the button without text.
                safeActivity()?.resources?.getText(labelRes) as String?
            } catch (e: Throwable) {
                null
            }
            setSafeOnClickListener {
                startAuthentication(receipt, actionType)
            }
        }
    }
}
