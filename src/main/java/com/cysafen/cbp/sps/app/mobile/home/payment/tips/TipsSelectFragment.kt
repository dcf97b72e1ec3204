/*
 * Shows the tip choices from the current user's config in a recycler. Tapping a choice stores it
 * as DataManager.tipsConfig and refreshes the pay button. The "other" entry navigates to the
 * result destination instead. Pay goes on to payment methods only while a config is set. The skip
 * button clears the config and goes on anyway.
 */
package com.cysafen.cbp.sps.app.mobile.home.payment.tips

import com.cysafen.cbp.sps.app.helpers.findCommonActivity
import com.cysafen.cbp.sps.app.helpers.isActivityDead
import com.cysafen.cbp.sps.app.helpers.navigateSafely
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import android.os.Bundle
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.activity.MainActivity
import com.cysafen.cbp.sps.app.databinding.FragmentSelectTipsBinding
import com.cysafen.cbp.sps.app.shared.DataManager
import androidx.fragment.app.Fragment
import ui.TipsNavDirections

class TipsSelectFragment : Fragment(R.layout.fragment_select_tips) {

    companion object {
        @JvmStatic
        fun newInstance() = TipsSelectFragment()
    }

    private val viewBinding by viewBinding(FragmentSelectTipsBinding::bind)

    /* Hosting MainActivity, or null when it is missing or has to be skipped */
    private val mainActivity: MainActivity?
        get() = try {
            // A host that is not a MainActivity, or is dead, yields null, so the payment
            // navigation below is silently skipped.
            val current = checkNotNull(activity as? MainActivity)
            if (isActivityDead(current)) null else current
        } catch (e: Throwable) {
            null
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        /* Hide the action bar */
        val commonActivity = try {
            val current = checkNotNull(activity as? CommonActivity)
            if (isActivityDead(current)) null else current
        } catch (e: Throwable) {
            null
        }
        // Skipped when no live CommonActivity hosts the fragment.
        commonActivity?.supportActionBar?.hide()
        setupTips()
    }

    private fun setupTips() {
        val user = DataManager.currentUser
        // A null user or user config gives a null list, which is still passed to the adapter.
        val configs = user?.userConfig?.uniqueTips()

        val adapter = TipsAdapter(
            onItemTap = {
                /* Updates Data Manager for current selected tips. */
                DataManager.tipsConfig = it
                updateButtonText()
            },
            onOtherTap = {
                navigateSafely(TipsNavDirections.actionToResult())
            }
        )

        viewBinding.pay.setSafeOnClickListener {
            // The pay button is disabled while tipsConfig is null, so this check stops navigation
            // without a chosen tip.
            if (it.isEnabled) {
                val pay = mainActivity
                pay?.go2PaymentMethods()
            }
        }

        viewBinding.buttonPassed.setSafeOnClickListener {
            /* Tips skipped: the tips config is cleared */
            DataManager.tipsConfig = null
            val pay = mainActivity
            // Unlike pay, this path goes on to payment methods with no tip selected.
            pay?.go2PaymentMethods()
        }

        // The list is loaded before the adapter is attached to the recycler.
        adapter.setTipsList(configs)
        viewBinding.tipsRecycler.adapter = adapter
        /* Setup initial configuration */
        updateButtonText()
    }

    private fun updateButtonText() {
        val current = DataManager.tipsConfig
        // The button is enabled at full alpha only when a config exists; otherwise it is disabled
        // at half alpha.
        viewBinding.pay.alpha = if (current != null) 1f else 0.5f
        viewBinding.pay.isEnabled = current != null
        val label = try {
            // A label that is not a plain String fails the cast and is caught, leaving the left
            // text null.
            this.findCommonActivity()?.resources?.getText(R.string.global_chargeButton) as String?
        } catch (e: Throwable) {
            null
        }
        viewBinding.pay.leftText = label
        val dm = DataManager
        val minor = dm.totalTipAmount
        // A null totalTipAmount leaves the right text empty of an amount.
        viewBinding.pay.rightText = minor?.let { dm.formatMinorAmount(it.toDouble()) }
    }
}
