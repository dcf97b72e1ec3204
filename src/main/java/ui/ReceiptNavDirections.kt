package ui

import android.os.Bundle
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.PhoneCode
import com.cysafen.cbp.sps.app.mobile.home.legal.LegalFragmentType
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.ActionAuthenticationType
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.model.user.config.SendMethod
import com.cysafen.cbp.sps.app.shared.TransactionInfo

// Safe Args classes of the result, receipt and history screens (navigation/main.xml, global actions),
// written by hand.

/** Arguments of paymentReceiptFragment: the outcome of a transaction. */
data class PaymentReceiptFragmentArgs(
    val transactionInfo: TransactionInfo,
    val isPreAuth: Boolean = false,
    val fromHistory: Boolean = false,
    val isMitCompleted: Boolean = false,
) : NavArgs {
    fun toBundle() = Bundle().apply {
        putParcelable("transactionInfo", transactionInfo)
        putBoolean("isPreAuth", isPreAuth)
        putBoolean("fromHistory", fromHistory)
        putBoolean("isMitCompleted", isMitCompleted)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PaymentReceiptFragmentArgs(
            @Suppress("DEPRECATION") bundle.getParcelable("transactionInfo")!!,
            bundle.getBoolean("isPreAuth", false),
            bundle.getBoolean("fromHistory", false),
            bundle.getBoolean("isMitCompleted", false),
        )
    }
}

/** The way to a transaction's result screen, from every screen that ends a transaction. */
object TransactionNavigation {
    fun navigateTo(
        transactionInfo: TransactionInfo,
        isPreAuth: Boolean = false,
        fromHistory: Boolean = false,
        isMitCompleted: Boolean = false,
    ): NavDirections = Directions(
        R.id.action_to_paymentReceipt,
        PaymentReceiptFragmentArgs(transactionInfo, isPreAuth, fromHistory, isMitCompleted).toBundle()
    )
}

/** Directions of paymentQrFragment. */
class PaymentQrDirections private constructor() {
    companion object {
        fun actionToTransactionResult(transactionInfo: TransactionInfo): NavDirections =
            TransactionNavigation.navigateTo(transactionInfo)
    }
}

/** Arguments of paymentReceiptSendFragment. */
data class PaymentReceiptSendFragmentArgs(
    val sendMethod: SendMethod,
    val receipt: Receipt,
    val hideNewButton: Boolean = false,
    val openHistory: Boolean = false,
) : NavArgs {
    fun toBundle() = Bundle().apply {
        putSerializable("sendMethod", sendMethod)
        putSerializable("receipt", receipt)
        putBoolean("hideNewButton", hideNewButton)
        putBoolean("openHistory", openHistory)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PaymentReceiptSendFragmentArgs(
            bundle.getSerializable("sendMethod") as SendMethod,
            bundle.getSerializable("receipt") as Receipt,
            bundle.getBoolean("hideNewButton", false),
            bundle.getBoolean("openHistory", false),
        )
    }
}

/** Directions of the receipt sending screen: the legal page and the dialling codes. */
class ReceiptNavDirections private constructor() {
    companion object {
        fun toLegal(type: LegalFragmentType): NavDirections = LegalFragmentArgs(type).directions()

        fun toPhoneCodes(phoneCode: PhoneCode?): NavDirections =
            Directions(R.id.action_to_phoneCodes, PhoneCodeNavArgs(phoneCode).toBundle())
    }
}

/** Arguments of modalSelectPhoneCode: the code selected so far. */
data class PhoneCodeNavArgs(val phoneCode: PhoneCode?) : NavArgs {
    fun toBundle() = Bundle().apply { putParcelable("phoneCode", phoneCode) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PhoneCodeNavArgs(@Suppress("DEPRECATION") bundle.getParcelable("phoneCode"))
    }
}

/** Arguments of receiptHistoryDetailFragment; a read-only detail hides the links to other receipts. */
data class ReceiptDetailArgs(val receipt: Receipt, val readOnly: Boolean = false) : NavArgs {
    fun toBundle() = Bundle().apply {
        putSerializable("receipt", receipt)
        putBoolean("readOnly", readOnly)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            ReceiptDetailArgs(bundle.getSerializable("receipt") as Receipt, bundle.getBoolean("readOnly", false))
    }
}

/** Arguments of receiptHistoryFragment: the pre-authorisation list shows pre-authorisations only. */
data class ReceiptHistoryFragmentArgs(val preAuthOnly: Boolean = false) : NavArgs {
    fun toBundle() = Bundle().apply { putBoolean("preAuthOnly", preAuthOnly) }

    fun directions(): NavDirections = Directions(R.id.action_to_receiptHistory, toBundle())

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ReceiptHistoryFragmentArgs(bundle.getBoolean("preAuthOnly", false))
    }
}

/** Directions of receiptHistoryFragment. */
class ReceiptHistoryFragmentDirections private constructor() {
    companion object {
        fun toReceiptDetail(receipt: Receipt, readOnly: Boolean = false): NavDirections =
            Directions(R.id.action_to_receiptDetail, ReceiptDetailArgs(receipt, readOnly).toBundle())
    }
}

/** Arguments of actionAuthenticationFragment: the receipt to refund or cancel. */
data class ActionAuthenticationFragmentArgs(val receipt: Receipt, val actionType: ActionAuthenticationType) : NavArgs {
    fun toBundle() = Bundle().apply {
        putSerializable("receipt", receipt)
        putSerializable("actionType", actionType)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ActionAuthenticationFragmentArgs(
            bundle.getSerializable("receipt") as Receipt,
            bundle.getSerializable("actionType") as ActionAuthenticationType,
        )
    }
}

/** Directions of actionAuthenticationFragment: the card refund, with or without an editable amount. */
class ActionAuthenticationFragmentDirections private constructor() {
    companion object {
        fun actionToRefund(idTransaction: Int, idUser: Int): NavDirections =
            PaymentCardFragmentArgs(orderId = idTransaction, userId = idUser).directions()

        fun actionToEditRefund(idTransaction: Int, idUser: Int): NavDirections =
            PaymentCardFragmentArgs(isAmountEditable = true, orderId = idTransaction, userId = idUser).directions()
    }
}

/** Arguments of preAuthorizationRequestFragment: with a receipt, the pre-authorisation to collect. */
data class PreAuthorizationRequestFragmentArgs(val receipt: Receipt? = null) : NavArgs {
    fun toBundle() = Bundle().apply { putSerializable("receipt", receipt) }

    fun directions(): NavDirections = Directions(R.id.action_to_preAuthorizationRequest, toBundle())

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PreAuthorizationRequestFragmentArgs(bundle.getSerializable("receipt") as Receipt?)
    }
}

/** Arguments of preAuthorizationReferenceFragment: the receipt that gets a reference. */
data class PreAuthorizationReferenceFragmentArgs(val receipt: Receipt?) : NavArgs {
    fun toBundle() = Bundle().apply { putSerializable("receipt", receipt) }

    fun directions(): NavDirections =
        Directions(R.id.action_paymentReceiptFragment_to_preAuthorizationAddReferenceFragment, toBundle())

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PreAuthorizationReferenceFragmentArgs(bundle.getSerializable("receipt") as Receipt?)
    }
}

/** Directions from a receipt's detail and from the activities to the receipt screens. */
object NavigationHelper {
    /** The main screen's nav controller, kept while the main screen lives (MainActivity attaches it). */
    var navController: androidx.navigation.NavController? = null
        private set

    fun attach(activity: android.app.Activity, navController: androidx.navigation.NavController) {
        this.navController = navController
        (activity as? androidx.lifecycle.LifecycleOwner)?.lifecycle?.addObserver(object : androidx.lifecycle.LifecycleEventObserver {
            override fun onStateChanged(source: androidx.lifecycle.LifecycleOwner, event: androidx.lifecycle.Lifecycle.Event) {
                if (event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY && NavigationHelper.navController === navController) {
                    NavigationHelper.navController = null
                }
            }
        })
    }

    fun authenticationAction(receipt: Receipt, type: ActionAuthenticationType): NavDirections =
        Directions(R.id.action_to_actionAuthentication, ActionAuthenticationFragmentArgs(receipt, type).toBundle())

    fun toPreAuthDetails(receipt: Receipt): NavDirections = PreAuthorizationRequestFragmentArgs(receipt).directions()

    fun directionsFor(receipt: Receipt, sendMethod: SendMethod, hideNewButton: Boolean, openHistory: Boolean): NavDirections =
        Directions(
            R.id.action_to_paymentReceiptSend,
            PaymentReceiptSendFragmentArgs(sendMethod, receipt, hideNewButton, openHistory).toBundle()
        )
}
