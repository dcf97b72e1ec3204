package ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.cysafen.cbp.sps.app.R

/**
 * Safe Args directions of paymentCardDemoFragment (navigation/demo.xml), written by hand: on to the demo receipt
 * with the amount and the card scheme whose sensory confirmation it plays.
 */
object TransactionRequestFactory {
    private data class ToPaymentReceiptDemo(val amount: String, val sensoryConfirmation: String?) : NavDirections {
        override val actionId = R.id.toPaymentReceiptDemo
        override val arguments
            get() = Bundle().apply {
                putString("amount", amount)
                putString("sensoryConfirmation", sensoryConfirmation)
            }
    }

    fun create(amount: String, sensoryConfirmation: String?): NavDirections = ToPaymentReceiptDemo(amount, sensoryConfirmation)
}
