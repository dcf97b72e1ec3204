/*
 * Drives an amount-entry screen. On resume it sets up the hosting activity, restarts the timers,
 * checks the session and refreshes the options menu. On pause it stops the timer and pauses the
 * amount pad. The two menu items are captured when the options menu is created, and the companion
 * helpers run load, hide and scheduled steps against a given fragment.
 */
package app.ui

import android.content.Context
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.MainActivity
import com.cysafen.cbp.sps.app.shared.DataManager

class AmountFragment : Fragment(), AmountPad.ChargeCallback {

    private var title: String? = null
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    private var animated: Boolean = false
    private var amountCents: Long? = null
    private var amounts: MutableList<Double> = mutableListOf()
    private var viewModel: AmountAdapter? = null
    private var menuItem: MenuItem? = null
    private var chargeMenuItem: MenuItem? = null
    private var amountView: View? = null

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // findItem yields null when the inflated menu has no item with that id, so both fields can
        // stay null.
        chargeMenuItem = menu.findItem(R.id.mainMenuDelete)
        menuItem = menu.findItem(R.id.mainMenuComment)
        refreshSummary()
        refreshMenu()
    }

    override fun onResume() {
        super.onResume()
        // Requests an options menu on each resume, which leads to onCreateOptionsMenu filling the
        // two menu item fields.
        setHasOptionsMenu(true)

        (FragmentUtils.activityOf(this) as MainActivity?)?.let { activity ->
            activity.setMenuEnabled(true)
            val bar = activity.supportActionBar
            bar?.show()
            ContextHolder.getInstance().setContext(activity as Context)
            Navigator.initialize(activity as Context)
        }
        (FragmentUtils.activityOf(this) as HostActivity?)?.refresh()
        (FragmentUtils.activityOf(this) as HostActivity?)?.configure()

        DataManager.setUpdating(false)
        startTiming()
        startTimer()
        checkSession()
        refreshMenu()
    }

    override fun onPause() {
        super.onPause()
        startTiming()
        stopTimer()
        (getCachedView(R.id.amountPad) as AmountPad).pause()
    }

    companion object {

        private fun onActionClick(fragment: AmountFragment, view: View) {
            fragment.loadAmounts()
        }

        private fun hideEmptyView(fragment: AmountFragment) {
            fragment.amountView?.visibility = View.GONE
        }

        private fun loadDataAsync(fragment: AmountFragment, view: View) {
            // The runnable is posted only while the fragment has an activity, but the finish step
            // is scheduled under the tag with a delay of 10 either way.
            fragment.activity?.runOnUiThread(FragmentRunnable(fragment))

            val tag = decode(charArrayOf(), charArrayOf(), 0x8ec7.toChar(), charArrayOf(), 567370390).intern()
            FragmentUtils.schedule(tag, 10L, FinishStep(fragment))
        }
    }
}
