package app.ui

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavArgsLazy
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import java.util.Date

// This file is an excerpt of the checkout fragment. It shows the part that turns a transaction
// outcome into a payment record, followed by the routine that picks the next step.
// Members used here but declared in the other parts:
//   private fun hasLinkId(): Boolean
//   private fun navigateWithRequest()
//   private fun registerPendingCallback()
//   private fun bindViews()
//   private fun decodeChars(chars: CharArray): String
class CheckoutFragment : Fragment() {

    private lateinit var navArgs: NavArgsLazy<*>

    private var accountId: Int? = null
    private var accountId2: String? = null
    private var amount: Double? = null
    private var colorRes: Int? = null
    private var message: String? = null
    private var pendingRequest: PaymentTransaction2? = null

    lateinit var viewCache: MutableMap<Int, View>

    companion object {
        private var retryCount = 0
        private var timestamp = 0L
        private var stateIndex = 0x0
        private var retryCount2 = 0
        private var callStateB = 0x0
    }

    // ------------------- Transaction outcome handler -------------------

    private fun processOutcome(outcome: TransactionOutcome) {
        val currentApp = DataManager.instance.getCurrentItem()
        val appId: Int = currentApp?.getItemId()!!
        val transactionDate = outcome.date.orEmpty().ifEmpty { FragmentUtils.formatDate(Date()) }

        // Tag the outcome's metadata with the stored value under an encoded key
        if (colorRes != null) {
            outcome.metadata[decodeChars(charArrayOf()).intern()] = colorRes!!.toString()
        }

        // The decline reason is only turned into text while the fragment has an activity
        val activity = FragmentUtils.activityOf(this)
        val declineMessage = if (activity == null) {
            null
        } else {
            outcome.reason?.let { DeclineReasonMessages.messageFor(it, activity) }
        }

        val record = PaymentTransaction(
            outcome.walletId,
            outcome.aid,
            outcome.cardScheme,
            outcome.applicationLabel,
            outcome.panMask,
            outcome.authorizationMode,
            outcome.authorizationCode,
            declineMessage,
            outcome.type,
            outcome.status,
            outcome.result,
            outcome.completionMode,
            outcome.loyaltyId,
            outcome.uuid
        )
        val userId: Int = outcome.userId ?: appId
        val transaction = PaymentTransaction2(
            outcome.transactionId,
            userId,
            outcome.merchantId,
            outcome.merchantContractCode,
            outcome.merchantCategoryCode,
            outcome.amount,
            outcome.currencyCode,
            outcome.paymentMode ?: PaymentModes.defaultMode(),
            transactionDate,
            outcome.authorized,
            outcome.error,
            outcome.refundOf,
            outcome.preAuthOf,
            outcome.metadata,
            record
        )

        if (hasLinkId()) {
            if (transaction.getSuccess2()) {
                val refOriginToCheck = transaction.getRefOrigin2()
                if (refOriginToCheck != null) {
                    val id = transaction.getId2()
                    if (id != null) {
                        DataManager.instance.updateRecord(
                            refOriginToCheck, id, { }
                        )
                    }
                }
            }
        }

        this.pendingRequest = transaction
        navigateWithRequest()
    }

    private fun restoreState() {
        if (accountId2 == null) {
            this.bindViews()
        } else {
            this.registerPendingCallback()
        }
    }

}
