/*
 * Wraps a ResultCallback3 and passes failures straight through. On success it needs an attached
 * activity, forwards the result, then has DataManager process the outcome for the route, and
 * afterwards builds a transaction and navigates to it.
 */
package app.ui

import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.findNavController
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome

class OutcomeCallback(
    private val callback: ResultCallback3,
    private val controller: ActivityController,
    private val route: NavRoute,
) : ResultCallback3 {

    override fun onFailure(failure: Failure) {
        callback.onFailure(failure)
    }

    override fun onSuccess(result: Any?) {
        val activity: FragmentActivity? = controller.activity
        // With no attached activity nothing can navigate, so the wrapped callback gets an Unknown
        // failure instead of the success.
        if (activity == null) {
            callback.onFailure(Failure(Failure.Error.Unknown))
            return
        }
        callback.onSuccess(result)
        val outcome = result as TransactionOutcome
        DataManager.processOutcome(outcome, route, activity as HostActivity) { _ ->
            val transaction = DataManager.buildTransaction(activity, outcome)
            // Navigation has to happen on the main thread.
            activity.runOnUiThread {
                controller.findNavController().navigate(TransactionDirections.toTransaction(transaction))
            }
        }
    }
}
