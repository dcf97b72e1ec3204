package ui

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import com.cysafen.cbp.sps.app.R

// Safe Args classes of the payment flow (navigation/main.xml, global actions), written by hand.

/** Directions of the payment methods: each method's screen, and the card screen for a sale or a pre-authorisation. */
class PaymentDirections private constructor() {
    companion object {
        fun toCardAction(): NavDirections = actionToCharge(isPreAuth = false)

        fun actionToCharge(isPreAuth: Boolean): NavDirections = PaymentCardFragmentArgs(isPreAuth = isPreAuth).directions()

        fun toCashAction(): NavDirections = ActionOnlyNavDirections(R.id.action_to_paymentCash)

        fun toLinkAction(): NavDirections = PaymentLinkFragmentArgs().directions()

        fun toQrAction(): NavDirections = ActionOnlyNavDirections(R.id.action_to_paymentQr)
    }
}

/** Directions after the amount: the tips step or the payment method choice. */
class PaymentFlowDirections private constructor() {
    companion object {
        fun toNextStep(): NavDirections = ActionOnlyNavDirections(R.id.action_to_tipsSelect)

        fun toPaymentSelection(): NavDirections = ActionOnlyNavDirections(R.id.action_to_selectPayment)
    }
}

/** Directions of the tips step: the tip list, and the keypad for another tip amount. */
class TipsNavDirections private constructor() {
    companion object {
        fun toTips(): NavDirections = ActionOnlyNavDirections(R.id.action_to_tipsSelect)

        fun actionToResult(): NavDirections = ActionOnlyNavDirections(R.id.action_to_tipsAmount)
    }
}

/**
 * Arguments of paymentCardFragment: a sale or a pre-authorisation of the amount in DataManager, or, with an
 * [orderId], the refund of that receipt for the user [userId].
 */
data class PaymentCardFragmentArgs(
    val isPreAuth: Boolean = false,
    val isAmountEditable: Boolean = false,
    val orderId: Int = -1,
    val userId: Int = -1,
) : NavArgs {
    fun toBundle() = Bundle().apply {
        putBoolean("isPreAuth", isPreAuth)
        putBoolean("isAmountEditable", isAmountEditable)
        putInt("orderId", orderId)
        putInt("userId", userId)
    }

    fun directions(): NavDirections = Directions(R.id.action_to_paymentCard, toBundle())

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PaymentCardFragmentArgs(
            bundle.getBoolean("isPreAuth", false),
            bundle.getBoolean("isAmountEditable", false),
            bundle.getInt("orderId", -1),
            bundle.getInt("userId", -1),
        )
    }
}

/** Arguments of paymentLinkFragment: -1 means not given (a new payment link). */
data class PaymentLinkFragmentArgs(val receiptId: Int = -1, val transactionId: Int = -1) : NavArgs {
    fun toBundle() = Bundle().apply {
        putInt("receiptId", receiptId)
        putInt("transactionId", transactionId)
    }

    fun directions(): NavDirections = Directions(R.id.action_to_paymentLink, toBundle())

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PaymentLinkFragmentArgs(bundle.getInt("receiptId", -1), bundle.getInt("transactionId", -1))
    }
}

/** A global action with its arguments. */
internal data class Directions(override val actionId: Int, override val arguments: Bundle) : NavDirections
