/*
 * Lets the user key in an amount on an amount pad and shows the running total on a bottom bar that
 * leads to the next screen. Each amount change is stored in the shared DataManager as an
 * adjustment. The bottom bar is then refreshed from DataManager: its charge label, its formatted
 * total, and an enabled state that follows whether a tip is set. Moving forward is handed to the
 * host activity. The back button pops the navigation stack and is shown only when the host reports
 * tips as enabled.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.shared.DataManager
import kotlin.jvm.JvmStatic

class TipsAmountFragment : Fragment(), AmountPad.ChargeCallback {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_tips_amount, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The first setup fills the bar's texts and click action but neither dims nor disables it;
        // updateViews does that only after the first amount change.
        view.findViewById<BottomBarView>(AppR.id.bottomBar)?.apply {
            // Null when the activity is gone or the resource is not a plain String
            val leftText = try {
                FragmentUtils.activityOf(this@TipsAmountFragment)?.let { activity ->
                    activity.resources.getText(R.string.global_chargeButton) as String
                }
            } catch (e: Throwable) {
                null
            }
            setLeftText(leftText)

            // A null total leaves the right text null rather than showing a formatted zero.
            val it = (DataManager.instance.getTotal())
            val text1 = it?.let {
                DataManager.instance.formatAmount(
                    it
                )
            }
            setRightText(text1)
            setOnClickListener { navigateToNextScreen() }
        }

        view.findViewById<LinearLayout>(
            AppR.id.backButton
        )?.apply {
            setOnClickListener { findNavController().popBackStack() }
            // A null host, or one with tips turned off, hides the back button.
            val hostActivity = FragmentUtils.hostOf(this@TipsAmountFragment) as HostActivity?
            visibility =
                if (hostActivity != null && hostActivity.isTipsEnabled()) View.VISIBLE else View.GONE
        }

        view.findViewById<AmountPad?>(AppR.id.amountPad)?.apply {
            setHandler(this@TipsAmountFragment)
            setAddEnabled(false)
            setColorRes(R.color.secondary_bg)
            setKeysEnabled(true)
        }
    }

    /**
     * Does nothing without a host; HostActivity.navigate picks the destination from this
     * fragment's NavController.
     */
    private fun navigateToNextScreen() {
        val hostActivity = FragmentUtils.hostOf(this@TipsAmountFragment) as HostActivity?
        hostActivity?.navigate(findNavController())
    }
    private fun updateViews() {
        view?.findViewById<BottomBarView?>(AppR.id.bottomBar)?.apply {
            // Opacity and enabled state depend on the tip, not on the adjustment written in
            // onAmountChanged, so the bar stays at half opacity and disabled while DataManager has
            // no tip.
            setAlpha(if (DataManager.instance.getTip() != null) 1.0f else 0.5f)
            setEnabled(DataManager.instance.getTip() != null)

            // Null when the activity is gone or the resource is not a plain String
            val leftText = try {
                FragmentUtils.activityOf(this@TipsAmountFragment)?.let { activity ->
                    activity.resources.getText(R.string.global_chargeButton) as String
                }
            } catch (e: Throwable) {
                null
            }
            setLeftText(leftText)

            val subtotal = DataManager.instance.getTotal()
            val subTotalString =
                if (subtotal == null) null else DataManager.instance.formatAmount(subtotal)
            setRightText(subTotalString)
        }
    }

    /**
     * AmountPad.ChargeCallback
     */

    override fun onSubtotalChanged(value: Double) {

    }

    override fun onAmountChanged(value: Double) {
        // Zero clears the adjustment instead of storing a zero one: typing 5.0 stores
        // Adjustment(5.0, false), and going back to 0.0 stores null.
        if (value == 0.0) {
            DataManager.instance.setAdjustment(null)
        } else {
            DataManager.instance.setAdjustment(Adjustment(value, false))
        }
        // Runs after the store, so the bar reads the updated DataManager state.
        updateViews()
    }

    override fun onAddClicked() {

    }

    override fun onTipChanged(value: Double) {

    }

    /**
     * Lifecycle
     */

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Takes no arguments; the fragment reads all of its data from DataManager.
     */
    companion object {
        @JvmStatic
        fun newInstance() = TipsAmountFragment()
    }

}
