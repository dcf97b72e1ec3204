/*
 * Shows the payment link screen: it inflates the layout, hides the host activity's action bar and
 * navigation, and reads an account id and a message id from the navigation arguments, where -1
 * means unset. With an account id, it asks DataManager to load data and passes a ResultUpdater
 * built on this fragment as the callback. Without one, it shows DataManager's current amount in a
 * label and wires the label and button clicks to the fragment's handlers before calling bindViews.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.shared.DataManager

/**
 * Fragment showing the payment link screen.
 */
class CheckoutFragment : Fragment() {

    /**
     * Holds the account id from the navigation arguments, or null when the argument is -1.
     * hasLinkId reads it to choose which branch onViewCreated takes.
     */
    private var accountId: Int? = null
    private var pendingRequest: PaymentTransaction2? = null
    private var colorRes: String? = null
    private var accountId2: String? = null
    /**
     * Filled from DataManager.getCurrentAmount only when no account id is set. It is then
     * unwrapped with !!, so a null amount throws before the label text is set.
     */
    private var amount: Double? = null
    private var message: Int? = null

    /**
     * The navArgs delegate builds the arguments object from this fragment's arguments bundle on
     * first access.
     */
    private val viewModel: RefundArgs by navArgs()
    lateinit var viewCache: Map<Int, View>

    /**
     * Inflates with attachToRoot false, because the fragment manager adds the returned view to the
     * container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val step = flowCounter + 1
        flowMarker = step % 128
        if (step % 2 == 0) throw NullPointerException()
        flowCounter = (flowMarker + 0x1b) % 128
        val view = inflater.inflate(R.layout.fragment_payment_link, container, false)
        flowMarker = (flowCounter + 0x1b) % 128
        return view
    }

    /**
     * Returns true only when accountId is non-null.
     */
    private fun hasLinkId(): Boolean {
        flowCounter = (flowMarker + 0x67) % 128
        var result = false
        if (accountId == null) {
            flowMarker = (flowCounter + 71) % 128
        } else {
            flowCounter = (flowMarker + 0x61) % 128
            flowCounter = (flowMarker + 0x67) % 128
            result = true
        }
        val step = flowCounter + 0x6f
        flowMarker = step % 128
        if (step % 2 == 0) throw NullPointerException()
        return result
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        flowCounter = (flowMarker + 0x71) % 128
        var step = flowCounter + 0x7d
        flowMarker = step % 128
        super.onViewCreated(view, savedInstanceState)
        // The nullable cast gives null when there is no host, but a host that is not a
        // BaseActivity throws ClassCastException.
        val host = FragmentUtils.getHostActivity(this) as BaseActivity?
        if (step % 2 == 0) throw NullPointerException()
        // Both a missing host and a missing action bar leave the screen as it is, with no error.
        if (host == null) {
            flowMarker = (flowCounter + 0x5f) % 128
        } else {
            val supportActionBar = host.supportActionBar
            if (supportActionBar == null) {
                flowMarker = (flowCounter + 0x0b) % 128
            } else {
                supportActionBar.hide()
                flowMarker = (flowCounter + 0x45) % 128
            }
        }
        val navigationHost = FragmentUtils.getHostActivity(this) as BaseActivity?
        if (navigationHost == null) {
            flowCounter = (flowMarker + 0x43) % 128
        } else {
            // Hides the host's navigation for as long as this screen is shown.
            navigationHost.setNavigationVisible(false)
            flowCounter = (flowMarker + 0x51) % 128
        }

        // -1 in the navigation arguments means "not set"
        val linkId = viewModel.accountId
        step = flowMarker + 0x3b
        flowCounter = step % 128
        if (step % 2 != 0) throw NullPointerException()
        // For example, an accountId argument of 5 stores 5 and leads to the loading branch, while
        // -1 stores null and leads to the local amount branch.
        if (linkId != -1) {
            accountId = viewModel.accountId
            flowMarker = (flowCounter + 0x51) % 128
        } else {
            flowMarker = (flowCounter + 87) % 128
            accountId = null
        }

        val requestedMessage = viewModel.messageId
        flowCounter = (flowMarker + 0x63) % 128
        // messageId follows the same -1 rule and is stored as null when unset.
        if (requestedMessage != -1) {
            flowCounter = (flowMarker + 11) % 128
            message = viewModel.messageId
            flowCounter = (flowMarker + 7) % 128
        } else {
            message = null
        }

        // accountId must be set first, because hasLinkId decides between remote loading and local
        // display.
        if (hasLinkId()) {
            step = flowMarker + 79
            flowCounter = step % 128
            // hasLinkId has just returned true, so accountId is non-null here.
            val id = accountId!!
            if (step % 2 != 0) throw NullPointerException()
            val callback = ResultUpdater(this)
            step = flowMarker + 0x37
            flowCounter = step % 128
            // Passes this fragment to DataManager through the ResultUpdater callback. No views are
            // filled in this branch.
            DataManager.loadData(id, callback)
            if (step % 2 != 0) throw ArithmeticException("/ by zero")
        } else {
            amount = DataManager.getCurrentAmount()
            // A missing amount label is skipped, and the amount is then not shown.
            val amountView = findCachedView(ResourceIds2.Ids.amountLabel)
            flowMarker = (flowCounter + 0x1d) % 128
            val amountLabel = amountView as TextView?
            if (amountLabel == null) {
                flowMarker = (flowCounter + 0x43) % 128
            } else {
                val value = amount!!
                flowCounter = (flowMarker + 0x4d) % 128
                amountLabel.text = DataManager.formatAmount(value)
                flowMarker = (flowCounter + 103) % 128
            }

            val actionLabel = findCachedView(ResourceIds2.Ids.actionLabel) as TextView?
            if (actionLabel == null) {
                flowCounter = (flowMarker + 0x4d) % 128
            } else {
                // The label click calls handleLabelClick.
                actionLabel.setOnClickListener {
                    flowCounter = (flowMarker + 0x3b) % 128
                    flowCounter = (flowMarker + 7) % 128
                    flowCounter = (flowMarker + 33) % 128
                    handleLabelClick()
                    val clickStep = flowMarker + 0x27
                    flowCounter = clickStep % 128
                    if (clickStep % 2 != 0) throw ArithmeticException("/ by zero")
                }
                flowCounter = (flowMarker + 0x75) % 128
            }

            val actionButton = findCachedView(ResourceIds2.Ids.actionButton) as Button?
            if (actionButton == null) {
                flowMarker = (flowCounter + 7) % 128
            } else {
                // The button click calls handleButtonClick.
                actionButton.setOnClickListener {
                    flowCounter = (flowMarker + 0x47) % 128
                    flowCounter = (flowMarker + 0x15) % 128
                    flowMarker = (flowCounter + 99) % 128
                    flowMarker = (flowCounter + 89) % 128
                    val clickStep = flowCounter + 0x3b
                    flowMarker = clickStep % 128
                    handleButtonClick()
                    if (clickStep % 2 == 0) throw NullPointerException()
                    flowCounter = (flowMarker + 13) % 128
                }
                flowMarker = (flowCounter + 0x7d) % 128
            }

            // Runs after the amount text and the click listeners are set, and only in the branch
            // with no account id.
            bindViews()
            flowMarker = (flowCounter + 0x23) % 128
        }
        flowMarker = (flowCounter + 0x75) % 128
    }

    /**
     * The companion fields are shared by every instance of this fragment, not kept per screen.
     */
    companion object Helpers {
        // Counters that steer the guarded branches of this class.
        private var auxCounter = 0
        private var flowCounter = 0
        private var auxMarker = 0
        private var flowMarker = 0
    }
}
