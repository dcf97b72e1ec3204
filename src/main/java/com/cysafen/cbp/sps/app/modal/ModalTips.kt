/*
 * Shows a tip-selection modal whose charge button stays disabled until the list reports a chosen
 * tip. Each selection is stored in DataManager.tipsConfig and the button's two labels are rebuilt
 * from DataManager. The pay button, chevron and "passed" text each dismiss the modal and then call
 * onDone, and the onDismiss callback given to createModal resets tipsConfig to null.
 */
package com.cysafen.cbp.sps.app.modal

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.SplittedButton
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import com.cysafen.cbp.sps.app.mobile.home.payment.tips.TipsAdapter
import com.cysafen.cbp.sps.app.shared.DataManager
import ui.AppLifecycleManager
import ui.SettingsDirections

object ModalTips {

    @JvmStatic
    private fun refreshButtons(button: SplittedButton?, activity: Activity) {
        button?.apply {
            this.leftText = activity.getString(R.string.global_chargeButton)
            // When totalTipAmount is null the right label is set to null; otherwise the amount is
            // converted to Double and formatted with formatMinorAmount.
            this.rightText = DataManager.totalTipAmount?.let {
                DataManager.formatMinorAmount(it.toDouble())
            }
        }
    }

    fun show(activity: Activity?, onDone: () -> Unit) {
        // A null activity, or a null result from createModal, ends the call without showing
        // anything.
        if (activity == null) return

        val modal = AppLifecycleManager.createModal(
            activity,
            type = ModalType.TIPS,
            onDismiss = { DataManager.tipsConfig = null }) ?: return

        val button: SplittedButton? = modal.dialog.findViewById(R.id.pay)

        val tipsList = DataManager.currentUser?.userConfig?.tips()
        val adapter = TipsAdapter(
            { tip ->
                button?.apply {
                    // A null tip dims the button to half opacity and disables it, so the charge
                    // cannot go on without a selection.
                    alpha = if (tip != null) 1f else 0.5f
                    isEnabled = tip != null
                }
                DataManager.tipsConfig = tip
                refreshButtons(button, activity)
            },
            {
                AppLifecycleManager.navigate(activity, SettingsDirections.tip())
            })

        button?.setSafeOnClickListener {
            // Guards the click handler so a disabled button does nothing.
            if (!button.isEnabled) return@setSafeOnClickListener
            AppLifecycleManager.dismissModal(activity)
            onDone()
        }
        // Starts disabled until the adapter's first callback reports a non-null tip.
        button?.isEnabled = false

        modal.dialog.findViewById<ImageView>(R.id.chevron)?.setSafeOnClickListener {
            AppLifecycleManager.dismissModal(activity)
            onDone()
        }

        modal.dialog.findViewById<TextView>(R.id.passed)?.setSafeOnClickListener {
            AppLifecycleManager.dismissModal(activity)
            onDone()
        }


        adapter.setTipsList(tipsList)
        modal.dialog.findViewById<RecyclerView>(R.id.table_items)?.adapter = adapter

        // Sets the labels once before showing, since the adapter callback has not run yet.
        refreshButtons(button, activity)

        AppLifecycleManager.showModal(activity, modal)
    }
}
