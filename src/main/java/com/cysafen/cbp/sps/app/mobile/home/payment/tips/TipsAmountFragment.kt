/*
 * A keypad screen for typing a fixed tip amount. Each amount change writes a non-percentage
 * TipsConfig into the shared DataManager, or clears it when the amount is zero, and then redraws
 * the charge button from that state. The button is enabled only while a config exists, and its
 * right text is DataManager's formatted totalTipAmount. When the view is created, the host
 * MainActivity is marked busy. Tapping charge clears that flag and opens the payment methods.
 */
package com.cysafen.cbp.sps.app.mobile.home.payment.tips

import com.cysafen.cbp.sps.app.helpers.findCommonActivity
import com.cysafen.cbp.sps.app.helpers.findNavControllerSafe
import com.cysafen.cbp.sps.app.helpers.isActivityDead
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.activity.MainActivity
import com.cysafen.cbp.sps.app.databinding.FragmentTipsAmountBinding
import com.cysafen.cbp.sps.app.mobile.numberPad.KeypadAndInput
import com.cysafen.cbp.sps.app.model.user.config.TipsConfig
import com.cysafen.cbp.sps.app.shared.DataManager

class TipsAmountFragment : Fragment(R.layout.fragment_tips_amount), KeypadAndInput.AmountListener {

    companion object {
        @JvmStatic
        fun newInstance() = TipsAmountFragment()
    }

    private val viewBinding by viewBinding(FragmentTipsAmountBinding::bind)

    /* Hosting MainActivity, or null when it is missing or has to be skipped */
    private val mainActivity: MainActivity?
        get() = try {
            // checkNotNull throws when the host is not a MainActivity, and the catch turns that
            // into null, so callers get null for a missing, other-typed or dead host.
            val current = checkNotNull(activity as? MainActivity)
            if (isActivityDead(current)) null else current
        } catch (e: Throwable) {
            null
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mainActivity?.apply {
            isBusy = true
            navigateUpBlocked = false
        }

        viewBinding.backLayout.setSafeOnClickListener {
            findNavControllerSafe()?.popBackStack()
        }
        val commonActivity = try {
            val current = checkNotNull(activity as? CommonActivity)
            if (isActivityDead(current)) null else current
        } catch (e: Throwable) {
            null
        }
        // The back row shows only when the host CommonActivity reports tablet landscape; with no
        // usable host it stays hidden.
        viewBinding.backLayout.isVisible = commonActivity?.isTabletLandscape() == true
        viewBinding.keypad.apply {
            setHandler(this@TipsAmountFragment)
            // Caps what the keypad accepts at 999999.
            maxValue = 999999
            setAddEnabled(false)
        }
        // The first draw uses whatever tipsConfig DataManager already holds, so a config left by
        // another screen enables the button before any key is pressed.
        updateChargeButton()
    }

    private fun updateChargeButton() {
        val current = DataManager.tipsConfig
        // With no config, the button is drawn at half alpha and disabled.
        viewBinding.chargeButton.alpha = if (current != null) 1f else 0.5f
        viewBinding.chargeButton.isEnabled = current != null
        val label = try {
            // getText returns a CharSequence; if it is not a plain String, the cast throws, and
            // the label falls back to null.
            this.findCommonActivity()?.resources?.getText(R.string.global_chargeButton) as String?
        } catch (e: Throwable) {
            null
        }
        viewBinding.chargeButton.leftText = label
        val dm = DataManager
        val minor = dm.totalTipAmount
        // The amount shown comes from DataManager.totalTipAmount, not from the typed value; a null
        // total leaves the right text null.
        viewBinding.chargeButton.rightText = minor?.let { dm.formatMinorAmount(it.toDouble()) }

        // This listener is set again on every update; the isEnabled check keeps a disabled button
        // from navigating.
        viewBinding.chargeButton.setSafeOnClickListener {
            if (viewBinding.chargeButton.isEnabled) {
                val pay = mainActivity
                // Clears the busy flag that onViewCreated set, before moving on to payment
                // methods.
                pay?.isBusy = false
                pay?.go2PaymentMethods()
            }
        }
    }

    override fun onAmountChanged(newTotalAmount: Double) {
        // An exact zero check, for example typing 5 and then deleting back to 0, removes the
        // config and so disables the charge button.
        if (newTotalAmount == 0.0) {
            /* Set tips config to null if total amount equals zero. */
            DataManager.tipsConfig = null
        } else {
            /* Set tips config according to the total amount. (isPercentage to false) */
            DataManager.tipsConfig = TipsConfig(
                    value = newTotalAmount,
                    isPercent = false
            )
        }
        updateChargeButton()
    }

    /**
     * These keypad callbacks change nothing; only onAmountChanged updates the tip state.
     */
    override fun onAddAmount(addedAmount: Double) {
    }

    override fun onValidate(totalAmount: Double) {
    }

    override fun onCancel() {
    }
}
