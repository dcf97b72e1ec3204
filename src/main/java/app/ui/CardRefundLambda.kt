/*
 * Wraps one refund card read as a callable object: invoke derives the SoftPOS arguments from its
 * constructor values, builds a PaymentCallback from those same values and starts the SDK refund
 * read.
 */
package app.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import com.cysafen.cbp.sps.sdk.CardReaderDisplayDelegate
import com.cysafen.cbp.sps.sdk.SoftPOS
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome

import kotlinx.coroutines.CoroutineScope

internal class CardRefundLambda(
    private val outcome:       TransactionOutcome,
    private val delegate:      CardReaderDisplayDelegate,
    private val activity:      FragmentActivity,
    private val item:          Item,
    private val map:           HashMap<String, String>,
    private val tracker:       SessionTracker,
    private val resultCallback: ResultCallback3
) {

    // Starts the SoftPOS card reading for a refund; the outcome is reported through PaymentCallback.
    suspend operator fun invoke(scope: CoroutineScope) {
        // Throws ClassCastException unless the activity is an AppCompatActivity; PaymentCallback
        // still receives the uncast reference.
        val hostActivity = activity as AppCompatActivity
        val quantity = item.quantity
        val label = item.label
        // Shares the outcome, delegate and map instances passed to the SDK.
        val localCallback = PaymentCallback(tracker, resultCallback, activity, outcome, delegate, item, map)
        // Read at each invoke rather than at construction, so the tracker's current key is used.
        val sessionKey = tracker.sessionKey
        SoftPOS.startReadingCardForRefund(
            outcome, delegate, hostActivity, quantity, label, map, localCallback, sessionKey
        )
    }
}
