/*
 * Handles a pair of navigation targets for a transaction outcome: stores the first as the
 * fragment's request, then, while an activity is attached, runs a DataLoadTask with a payment
 * transaction on the UI thread.
 */
package app.ui

import androidx.navigation.fragment.findNavController
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome

internal class PairNavigationLambda(
    private val fragment: PreAuthorizationFragment2, private val outcome: TransactionOutcome
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        // The cast is unchecked; a non-Pair argument throws ClassCastException.
        onPairReceived(p1 as Pair<NavTarget, NavTarget>)
    }

    fun onPairReceived(pair: Pair<NavTarget, NavTarget>) {
        fragment.setRequest(pair.first)
        // When detached, the request is still set but no transaction is created.
        val activity = fragment.activityOf() ?: return
        val paymentTransaction = DataManager.createPaymentTransaction(activity, outcome)
        activity.runOnUiThread(
            DataLoadTask(fragment, paymentTransaction)
        )
    }

    companion object {
        @JvmStatic
        fun launch(fragment: PreAuthorizationFragment2, paymentTransaction: PaymentTransaction2) {
            fragment.findNavController().navigate(NavActions9.toResult(paymentTransaction))
        }
    }

}
