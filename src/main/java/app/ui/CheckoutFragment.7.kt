/*
 * Drives navigation out of checkout. registerPendingCallback fetches the request named by
 * requestId, and a FailureCallback sends any failure to popBackStackToDestination, which is also
 * used directly when no id is set. popBackStackToDestination may first dismiss the host activity,
 * then unwinds the back stack.
 */
package app.ui

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.shared.DataManager

class CheckoutFragment : Fragment() {
    lateinit var viewCache: Map<Int, View>

    private var index: Int? = null
    private var pendingRequest: NavRequest? = null
    private var requestId: String? = null
    private var text: String? = null
    private var value: Double? = null

    companion object

    private fun navigateWithRequest() {
        val req = pendingRequest ?: return
        // A hidden fragment does not navigate, and the pending request is kept rather than
        // cleared.
        if (!isVisible) return
        val controller = this@CheckoutFragment.findNavController()
        val dir = NavRouter2.instance.resolveRequest(req)
        controller.navigate(dir)
    }

    private fun registerPendingCallback() {
        val callbackId = requestId
        if (callbackId != null) {
            // Only failure is handled through this callback.
            RequestRepository.instance.fetch(callbackId, FailureCallback(this))
        } else {
            popBackStackToDestination()
        }
    }

    private fun popBackStackToDestination() {
        if (DataManager.instance.isLoggedIn()) {
            val host = findHost() as HostActivity?
            if (host != null) {
                host.dismiss(null, false)
            }
        }
        val controller = this@CheckoutFragment.findNavController()
        // Back to the receipt detail when a link id is set, otherwise back to amount entry.
        if (hasLinkId()) {
            // Passing false keeps the target destination on the stack, so it becomes the visible
            // screen.
            controller.popBackStack(R.id.receiptHistoryDetailFragment, false)
        } else {
            controller.popBackStack(R.id.amountFragment, false)
        }
    }

    private fun navigateToStep() {
        val controller = this@CheckoutFragment.findNavController()
        // Always resolves the default target and ignores pendingRequest.
        val dir = NavRouter2.instance.resolveDirections(NavTarget.default)
        controller.navigate(dir)
    }

    /**
     * Holds the fragment itself until the repository releases the callback.
     */
    private class FailureCallback(private val fragment: CheckoutFragment) : RequestCallback {
        override fun onFailure() {
            fragment.popBackStackToDestination()
        }
    }
}
