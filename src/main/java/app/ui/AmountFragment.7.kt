/*
 * Publishes an amount chosen on an amount pad to the shared DataManager, then resets the pad and
 * hands the nav controller to the host activity. In add mode the published value is the sum of the
 * added amounts. A self-rescheduling check, started by startTimer and stopped by stopTimer through
 * the animated flag, polls every 2 s and exits once the fragment is visible 30 s past the stored
 * timestamp.
 */
package app.ui

import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewConfiguration
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.cysafen.cbp.sps.app.shared.DataManager

class AmountFragment : Fragment(), AmountPad.ChargeCallback {
    private var animated: Boolean = false
    var viewCache: MutableMap<Int, View> = HashMap()
    private var viewModel: AmountAdapter? = null
    private var amounts: MutableList<Double> = mutableListOf()

    private var amount: Double? = null // Selected amount (if not added)
    private var addEnabled = false // Add mode
    private var amountCents: Long? = null // Timeout timestamp
    private var menuItem: MenuItem? = null // Menu item
    private var amountView: View? = null

    private fun loadAmounts() {
        val bottombar = getCachedView(R.id.bottom_bar) as BottomBarView?
        bottombar?.setButtonEnabled(false)

        startTiming()

        // In add mode the added amounts are summed; otherwise the selected amount is used
        val selectedAmount = if (addEnabled) {
            // An empty add list falls back to the single amount; amounts [2.5, 1.0] give 3.5.
            if (amounts.isNotEmpty())
                amounts.sum()
            else
                amount
        } else {
            amount
        }
        // With no amount the pad, list and navigation stay untouched, while the bottom bar stays
        // disabled.
        if (selectedAmount != null) {
            DataManager.instance.selectedAmount = selectedAmount
            val amountPad = getCachedView(R.id.amount_pad) as AmountPad
            amountPad.reset()
            amounts = mutableListOf() // Clear added amounts
            (FragmentUtils.findHost(this) as HostActivity?)?.bindNavController(findNavController())
        }
    }

    private fun startTimer() {
        if (!animated) {
            animated = true
            checkTimeout()
        }
    }

    private fun stopTimer() {
        // The next scheduled checkTimeout then returns without rescheduling, ending the loop.
        animated = false
    }

    // While the timer runs, exits after 30 s past the timestamp, otherwise re-checks every 2 s
    private fun checkTimeout() {
        if (!animated) {
            return
        }
        val now = System.currentTimeMillis()
        // Without a timestamp the deadline moves with now and never passes; timestamp 1000 exits
        // only once now exceeds 31000.
        val timeout = amountCents ?: now
        if (now > timeout + 30000) {
            // Past the deadline but not visible, the check falls through and keeps polling.
            if (isVisible) {
                exit()
                return
            }
        }
        val key = decodeString(
            charArrayOf(),
            charArrayOf(),
            (0x1344 + (ViewConfiguration.getLongPressTimeout() shr 16)).toChar(),
            charArrayOf(),
            -TextUtils.lastIndexOf("", '0', 0) - 1
        )
        FragmentUtils.schedule(key, 2000L) { checkTimeout() }
    }

    private fun hideRootView(fragment: AmountFragment) {
        fragment.amountView?.visibility = View.GONE
    }

}
