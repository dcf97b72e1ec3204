/*
 * Connects payment callbacks to the checkout screen. A nested callback ends the fragment's session
 * on every result and hands UI work to the activity's main thread. Companion helpers pass failures
 * and outcomes on to the fragment's static handlers.
 */
package app.ui

import androidx.fragment.app.Fragment
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome

class CheckoutFragment : Fragment() {

    /**
     * Clears the session id and, while the fragment is visible, forwards results to the UI thread.
     */
    class PaymentFailureHandler(private val fragment: CheckoutFragment) : ResultCallback3 {

        companion object {
            fun reportFailure(fragment: CheckoutFragment, failure: Failure) {
                handleFailure(fragment, failure)
            }

            fun reportOutcome(fragment: CheckoutFragment, result: Any?) {
                handleOutcome(fragment, result)
            }

            private fun handleFailure(fragment: CheckoutFragment, failure: Failure) {
                CheckoutFragment.onFailure(fragment, failure)
            }

            private fun handleOutcome(fragment: CheckoutFragment, result: Any?) {
                // The cast throws if result is null or not a TransactionOutcome, so callers must
                // pass only outcomes.
                CheckoutFragment.onOutcome(fragment, result as TransactionOutcome)
            }
        }

        override fun onSuccess(data: Any?) {
            // This runs before the visibility check, so the session is cleared even when nothing
            // is shown.
            setSessionId(fragment, null)
            if (fragment.isVisible) {
                // If activity is null, the safe call posts nothing and the data is dropped.
                fragment.activity?.runOnUiThread(ValueDispatcher(fragment, data))
            }
        }

        override fun onFailure(failure: Failure) {
            setSessionId(fragment, null)
            if (fragment.isVisible) {
                fragment.activity?.runOnUiThread(FailureNotifier(fragment, failure))
            }
        }
    }
}
