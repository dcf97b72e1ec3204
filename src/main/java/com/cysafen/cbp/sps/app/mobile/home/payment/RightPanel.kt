/*
 * A compound LinearLayout that shows a payment amount and label, a cancel button, a retry/done
 * button, the current date and time, and card and wallet logos. Callers call setup first. It
 * stores the secondary and tertiary click actions, wires or disables cancel, and decides whether
 * retry must stay hidden. showRetryDoneButton later reads those stored actions and that flag.
 * updateCancelButton is the shared path that enables, shows and tints the cancel button, for both
 * setup and setCancelButtonEnabled.
 */
package com.cysafen.cbp.sps.app.mobile.home.payment

import com.cysafen.cbp.sps.app.helpers.formatDateSlash
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.databinding.RightPanelBinding
import com.cysafen.cbp.sps.app.helpers.formatTime
import com.cysafen.cbp.sps.app.shared.DataManager
import ui.FeatureFlags
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import com.cysafen.cbp.sps.sdk.common.KernelName
import java.util.Date

class RightPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private var binding: RightPanelBinding = RightPanelBinding.inflate(LayoutInflater.from(context), this, true)
    private var cancelEnabled = true
    /**
     * Set by setup. The retry button runs this one when showRetryDoneButton gets done true, and
     * secondaryAction when done is false.
     */
    private var tertiaryAction: ((View) -> Unit)? = null
    private var secondaryAction: ((View) -> Unit)? = null
    // If auto receipt transitions are active, we dont allow retry button
    private var retryHidden = false


    fun setCancelButtonEnabled(enabled: Boolean = true, visible: Boolean = true) {
        updateCancelButton(enabled, visible)
    }

    fun showRetryDoneButton(show: Boolean, done: Boolean) {
        binding.retryButton.apply {
            // The listener is replaced on each call and picks its action when tapped, using done
            // from this call. A null action makes the tap do nothing.
            setSafeOnClickListener {
                (if (done) tertiaryAction else secondaryAction)?.invoke(this)
            }
            text = resources.getString(if (done) R.string.global_done else R.string.global_retry)
            // INVISIBLE keeps the button's layout space. After setup has set it GONE, this turns
            // it back to INVISIBLE.
            visibility = if (show and !retryHidden) {
                VISIBLE
            } else {
                INVISIBLE
            }
        }
        if (show && !done) {
            // also make sure that the cancelbutton is visible in case its already disabled for some reason
            binding.rightPanCancelButton.visibility = VISIBLE
        }
    }

    fun setup(amount: Double?,
              label: String? = null,
              majorUnits: Boolean = false,
              retryAllowed: Boolean = false,
              cancelAction: ((View) -> Unit)? = null,
              secondayAction: ((View) -> Unit)? = null,
              tertiaryAction: ((View) -> Unit)? = null) {
        // Example: majorUnits true, retryAllowed true and receiptTransitionAuto true give true. A
        // false or null receiptTransitionAuto, or either flag false, gives false.
        retryHidden = majorUnits && retryAllowed && (DataManager.receiptTransitionAuto == true)
        // A null amount hides both amount and label. The label text is still set below but stays
        // invisible.
        amount?.let {
            binding.amountText.text = if (majorUnits) DataManager.formatAmount(it) else DataManager.formatMinorAmount(it)
        } ?: run {
            binding.amountText.visibility = INVISIBLE
            binding.labelText.visibility = INVISIBLE
        }

        // Zero hides only the amount, after it has been formatted, and the label stays visible.
        if (amount == 0.0) binding.amountText.visibility = INVISIBLE

        // Without a cancel action the button stays visible but is disabled and given the disabled
        // tint.
        cancelAction?.let { action ->
            binding.rightPanCancelButton.apply {
                setSafeOnClickListener {
                    action.invoke(binding.rightPanCancelButton)
                }
            }
        } ?: run {
            updateCancelButton(false, true)
        }
        label?.let {
            binding.labelText.text = it
        }

        this.tertiaryAction = tertiaryAction
        this.secondaryAction = secondayAction

        // Card-scheme logos follow which kernels SoftPOSHelper reports as enabled. Wallet and
        // accept logos follow static feature flags.
        binding.apply {
            mastercardLogo.visibility = if (SoftPOSHelper.isKernelEnabled(KernelName.Mastercard)) VISIBLE else GONE
            visaLogo.visibility = if (SoftPOSHelper.isKernelEnabled(KernelName.Visa)) VISIBLE else GONE
            amexLogo.visibility = if (SoftPOSHelper.isKernelEnabled(KernelName.Amex)) VISIBLE else GONE
            cbLogo.visibility = if (SoftPOSHelper.isKernelEnabled(KernelName.CB)) VISIBLE else GONE

            appleLogo.visibility = if (FeatureFlags.SHOW_PAYMENT_LOGO_APPLE) VISIBLE else GONE
            googleLogo.visibility = if (FeatureFlags.SHOW_PAYMENT_LOGO_GOOGLE) VISIBLE else GONE
            samsungLogo.visibility = if (FeatureFlags.SHOW_PAYMENT_LOGO_SAMSUNG) VISIBLE else GONE
            acceptLogoFrame.visibility = if (FeatureFlags.SHOW_PAYMENT_LOGO_ACCEPT) VISIBLE else GONE
            acceptLogo.visibility = if (FeatureFlags.SHOW_PAYMENT_LOGO_ACCEPT) VISIBLE else GONE
        }
        // Date and time are taken once, when setup runs, and are not refreshed afterwards.
        val date = Date()
        binding.dateText.text = date.formatDateSlash()
        binding.timeText.text = date.formatTime()

        // GONE here frees the button's space until a later showRetryDoneButton call sets it again.
        if (retryHidden) {
            binding.retryButton.visibility = GONE
        }
    }

    private fun updateCancelButton(enabled: Boolean, visible: Boolean) {
        cancelEnabled = enabled
        binding.rightPanCancelButton.apply {
            // Text stays white in both states, so only the background tint shows whether cancel is
            // enabled.
            val colorRes = if (enabled) R.color.button_cancel_payment else R.color.button_cancel_disabled_payment
            visibility = if (visible) VISIBLE else GONE
            isEnabled = enabled
            backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
            setTextColor(ContextCompat.getColor(context, R.color.white))
        }
    }

    /**
     * Forwards the click by calling the view's own registered listener. A null view is ignored.
     */
    override fun onClick(v: View?) {
        v?.callOnClick()
    }

}
