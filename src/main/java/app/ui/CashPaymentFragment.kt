/*
 * Runs the cash payment screen. On resume it reads the pending amount from DataManager, shows it,
 * and keeps it as the expected amount. The bottom-bar charge button is enabled only while the
 * amount pad value is at least that amount. A charge goes straight to navigation when the pad
 * value equals the expected amount. Otherwise a dialog shows the difference, and its confirm
 * button re-enters the same method. Views are found through a per-view cache that onDestroyView
 * clears.
 */
package app.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.shared.DataManager
import java.util.Date

class CashPaymentFragment : Fragment(), AmountPad.ChargeCallback {

    /**
     * Set only in onResume. While null, onAmountChanged leaves the button disabled and
     * navigateToCharge does nothing.
     */
    private var lastAmount: Double? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_payment_cash, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        (FragmentUtils.hostActivityOf(this) as HostActivity?)?.setLoading(false)
        val pad = findBase(ResourceIds2.Ids.amountPad) as AmountPad
        pad.setHandler(this)
        val pad2 = findBase(ResourceIds2.Ids.amountPad) as AmountPad
        pad2.setAddEnabled(false)
        val btn = findBase(ResourceIds2.Ids.bottomBar) as BottomBarView?
        if (btn != null) {
            // any failure while reading the label leaves it empty
            val leftText = try {
                FragmentUtils.activityOf(this)?.resources?.getText(R.string.global_chargeButton) as String?
            } catch (e: Throwable) {
                null
            }
            btn.setLeftText(leftText)
        }
        btn?.setOnClickListener { navigateToCharge() }
        // The button starts disabled until onAmountChanged sees a large enough pad value.
        btn?.setButtonEnabled(false)
    }

    override fun onResume() {
        super.onResume()
        val amount = DataManager.instance.pendingAmount()
        // With nothing pending the screen pops itself, and the return leaves lastAmount as it was.
        if (amount == null) {
            findNavController().popBackStack()
            return
        }
        lastAmount = amount
        val tv = findBase(ResourceIds2.Ids.amountLabel) as TextView
        tv.text = DataManager.instance.amountText(amount)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * The button is disabled first, then re-enabled only when the value reaches the expected
     * amount. For example, with 20.0 expected, 25.0 enables it and 15.0 keeps it off.
     */
    override fun onAmountChanged(d: Double) {
        val btn = findBase(ResourceIds2.Ids.bottomBar) as BottomBarView?
        btn?.setButtonEnabled(false)
        val expected = lastAmount
        if (expected != null) {
            (findBase(ResourceIds2.Ids.bottomBar) as BottomBarView?)?.setButtonEnabled(d >= expected)
        }
    }

    override fun onAmountCommitted(d: Double) {
    }

    override fun onAmountReset(d: Double) {
    }

    override fun onAmountCleared() {
    }

    /**
     * fromMenu = true skips the mismatch check, so the dialog's confirm call navigates instead of
     * reopening the dialog.
     */
    private fun navigateToCharge(fromMenu: Boolean = false) {
        val expected = lastAmount
        val pad = findBase(ResourceIds2.Ids.amountPad) as AmountPad
        val actual = pad.amountValue()
        if (expected != null) {
            // a differing amount has to be confirmed in the dialog first
            if (expected != actual && !fromMenu) {
                // The difference is actual minus expected, e.g. 25.0 - 20.0 = 5.0, and it can be
                // negative.
                showConfirmDialog(actual - expected)
                return
            }
            val nav = findNavController()
            val dir = PaymentDirections.instance
            val session = DataManager.instance.session()
            // The !! throws if there is no session or it returns no merchant id.
            val intentMerchant = session?.merchantId()!!
            val storeId = DataManager.instance.cardInfo()?.storeId()
            val firstName = DataManager.instance.ownerName()
            val jsonCustomer = DeviceInfo.CASH.name
            // amountStr holds the formatted current date, not an amount.
            val amountStr = FragmentUtils.formatDate(Date())
            // The transaction carries the expected amount, not the pad value, and toLong() drops
            // the fraction, e.g. 20.75 becomes 20.
            val tx = PaymentTransaction2(null, intentMerchant, storeId, null, null, expected.toLong(),
                firstName, jsonCustomer, amountStr, true)
            nav.navigate(dir.actionToCharge(tx))
        }
    }

    private fun showConfirmDialog(difference: Double) {
        // Without an activity no dialog appears and the click has no effect.
        val act = FragmentUtils.activityOf(this) ?: return
        val d = Dialog(act, R.style.DialogBox)
        d.requestWindowFeature(1)
        d.setCancelable(true)
        d.setContentView(R.layout.dialog_payment_cash)
        val title = d.findViewById<TextView>(ResourceIds2.Ids.dialogAmountLabel)
        title.text = DataManager.instance.amountText(difference)
        val button = d.findViewById<Button>(ResourceIds2.Ids.dialogConfirmButton)
        button.setOnClickListener {
            d.dismiss()
            navigateToCharge(true)
        }
        d.show()
    }

    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Only found views are cached, so a missing id is looked up again on every call. Entries
     * belong to the current view hierarchy, which is why onDestroyView clears them.
     */
    fun findBase(id: Int): View? {
        var v = viewCache[id]
        if (v == null) {
            v = view?.findViewById<View?>(id)
            v?.let { viewCache[id] = it }
        }
        return v
    }

    fun clearViewCache() {
        viewCache.clear()
    }


    companion object {
        @JvmStatic
        fun getInstance(): CashPaymentFragment {
            return CashPaymentFragment()
        }
    }
}
