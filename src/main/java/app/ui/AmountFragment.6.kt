/*
 * Shows a list of added amounts with their total and drives the charge bar and charge menu item.
 * refreshSummary reads amounts, amount and addEnabled, then sets the menu item's visibility, shows
 * or hides the list and summary, enables the charge button and fills the bar's label and total.
 * Views come from findCachedViewById, and amounts must be assigned before refreshSummary runs
 * because it is lateinit.
 */
package app.ui

import android.view.MenuItem
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.shared.DataManager

/**
 * AmountFragment
 *
 * Shows the list of added amounts and their total.
 */
class AmountFragment : Fragment(), AmountPad.ChargeCallback {
    companion object Companion {
        private var charBuffer: Char = Char.MIN_VALUE
        private var stateIndex: Int = 0
        private var stateCounter: Int = 0
        /**
         * Maps each char by XORing it with a key built from its index, then swapping the high and
         * low four bits of the low byte.
         */
        private fun decodeChars(cs: CharArray): String =
            String(CharArray(cs.size) { i ->
                val o = (i xor 0x65) xor ((255 and i) * 63 and 0xFF)
                val k = o and 0xFF
                val c = (cs[i].code xor k) and 0xFF
                ((c shl 4) or (c shr 4)).toChar()
            })
    }
    private var viewModel: AmountAdapter? = null
    private lateinit var amounts: MutableList<Double>
    /**
     * Single amount used as the total when the list is empty or adding is off; null means there is
     * none.
     */
    private var amount: Double? = null
    /**
     * When false, the list is ignored and the total comes from amount alone.
     */
    private var addEnabled: Boolean = false

    private var chargeMenuItem: MenuItem? = null

    var viewCache: MutableMap<Int, View>? = null

    /**
     * Refresh and update views to reflect current data.
     */
    private fun refreshSummary() {
        // Hidden first, so it is shown only on the branch with a non-empty list.
        chargeMenuItem?.isVisible = false
        val total: Double?
        val buttonEnabled: Boolean
        if (addEnabled) {
            // Update amounts list and visibility
            if (amounts.isNotEmpty()) {
                chargeMenuItem?.isVisible = true
                // With amounts [2.0, 3.5] and amount null, the total is 5.5 and the button is
                // enabled; any non-null amount disables it.
                buttonEnabled = amount == null
                total = amounts.sum()
                (findCachedViewById(Res.Id.summaryLayout) as ConstraintLayout?)?.visibility = View.VISIBLE
                (findCachedViewById(Res.Id.amountList) as RecyclerView?)?.visibility = View.VISIBLE
            } else {
                (findCachedViewById(Res.Id.summaryLayout) as ConstraintLayout?)?.visibility = View.GONE
                (findCachedViewById(Res.Id.amountList) as RecyclerView?)?.visibility = View.GONE
                // With an empty list, the button is enabled only if amount is non-null.
                total = amount
                buttonEnabled = total != null
            }
        } else {
            total = amount
            buttonEnabled = total != null
        }
        // Enable or disable the charge button
        (findCachedViewById(Res.Id.chargeBar) as ChargeBar?)?.setButtonEnabled(buttonEnabled)
        // Label of the charge button, or null when it can't be read
        (findCachedViewById(Res.Id.chargeBar) as ChargeBar?)?.setLeftText(
            try {
                // With no activity the label is null.
                val activity = FragmentExt.activityOrNull(this)
                if (activity == null) {
                    null
                } else {
                    val text = activity.resources.getText(R.string.global_chargeButton)
                        ?: throw NullPointerException(decodeChars(charArrayOf()).intern())
                    text as String
                }
            } catch (e: Throwable) {
                // Any failure, including a ClassCastException when the resource text is not a
                // plain String, leaves the label null.
                null
            }
        )
        // Formatted total, or no text when there is none
        (findCachedViewById(Res.Id.chargeBar) as ChargeBar?)?.setRightText(
            total?.let { DataManager.instance.formatAmount(it) }
        )
    }

}
