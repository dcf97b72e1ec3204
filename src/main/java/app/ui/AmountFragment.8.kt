package app.ui

import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import com.cysafen.cbp.sps.app.shared.DataManager

internal class AmountFragment : Fragment(), AmountPad.ChargeCallback {

    @Suppress("unused")
    var viewCache : Map<Int, View?>? = null
    private var amountView: View? = null
    private var viewModel: AmountAdapter? = null
    private var amountCents: Long? = null
    private var animated = false
    private var amounts: List<Double?>? = null
    private var menuItem: MenuItem? = null

    /**
     * Runs the start action on the UI thread and records the current time.
     */
    private fun startTiming() {
        activity?.runOnUiThread(TimingStartedRunnable(this))
        amountCents = System.currentTimeMillis()
    }

    /**
     * Stops the timer and runs the stop action on the UI thread.
     */
    private fun stopTiming() {
        stopTimer()
        activity?.runOnUiThread(TimingStoppedRunnable(this))
    }

    /**
     * Passes the reference setting of the current session to the amount pad.
     */
    private fun updateAmountPadChargeState() {
        val session = DataManager.getSession()
        val settings = session?.getSettings()!!
        val amountPad = getCachedView(R.id.amount_pad) as AmountPad
        val isReferenceEnabled = settings.getTransactionConfig().isReferenceEnabled()
        amountPad.configureReference(isReferenceEnabled) { _ -> }
    }

    /**
     * Starts timing and opens the next screen through the navigator.
     */
    private fun openScreen() {
        startTiming()
        startTimer()
        FragmentUtils.findActivity(this)?.let {
            Navigator.navigate(it, object : NavigationListener {}, null)
        }
    }


    companion object {
        /**
         * Makes the view visible and fades it in.
         */
        private fun prepareView(fragment: AmountFragment) {
            fragment.amountView?.apply {
                visibility = View.VISIBLE
                alpha = 0f
                animate()
                    ?.alpha(1f)
                    ?.setDuration(1000L)
                    ?.setListener(null)
            }
        }
    }
}
