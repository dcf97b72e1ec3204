package ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.ActionAuthenticationType
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.shared.TransactionInfo

/** Where a payment requested by another app goes (navigation/pos.xml, actions shared with main.xml). */
object PaymentNavigator {
    fun toCardPayment(isAmountEditable: Boolean, orderId: Int): NavDirections =
        PaymentCardFragmentArgs(isAmountEditable = isAmountEditable, orderId = orderId).directions()

    fun toLinkPayment(orderId: Int): NavDirections = PaymentLinkFragmentArgs(receiptId = orderId).directions()

    fun authenticationDirections(receipt: Receipt, actionAuthenticationType: ActionAuthenticationType): NavDirections =
        NavigationHelper.authenticationAction(receipt, actionAuthenticationType)

    /** No payment method was asked for: the user picks one. */
    fun defaultDirections(): NavDirections = ActionOnlyNavDirections(R.id.posToSelectPayment)
}

/** The transaction result screen. */
object ResultNavigator {
    fun resultDirections(transactionInfo: TransactionInfo, isMitCompleted: Boolean = false): NavDirections =
        Directions(R.id.action_to_paymentReceipt, PaymentReceiptFragmentArgs(transactionInfo, isMitCompleted = isMitCompleted).toBundle())
}
