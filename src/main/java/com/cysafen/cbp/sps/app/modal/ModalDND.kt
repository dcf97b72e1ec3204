/*
 * Shows two do-not-disturb modals. The ask modal reports the user's choice through onApprove or
 * onDeny. The understand modal is shown at most once each time understandPending is set. Both
 * return early, showing nothing, when the activity is null or FeatureFlags.dndFeature is off.
 */
package com.cysafen.cbp.sps.app.modal

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import ui.AppLifecycleManager
import ui.FeatureFlags
import ui.ModalCustomDialog

object ModalDND {
    /**
     * Public flag set outside this object; showUnderstand reads it and clears it once the modal
     * has been shown.
     */
    var understandPending: Boolean = false

    fun showAsk(
        activity: Activity?,
        onApprove: () -> Unit,
        onDeny: () -> Unit,
    ) {
        if (activity == null) return
        if (!FeatureFlags.dndFeature) return

        val dialog: ModalCustomDialog =
            AppLifecycleManager.createModal(activity, ModalType.ASK_DND) ?: return

        // The "powered by" block is only shown when enabled
        val dndPowered = dialog.dialog.findViewById<LinearLayout>(R.id.modal_dnd_powered)
        dndPowered?.visibility = if (FeatureFlags.showDndPowered) View.VISIBLE else View.GONE

        val approve = dialog.dialog.findViewById<Button>(R.id.modal_dnd_accept)
        approve?.setSafeOnClickListener {
            AppLifecycleManager.dismissModal(activity)
            onApprove.invoke()
        }

        val deny = dialog.dialog.findViewById<Button>(R.id.modal_dnd_deny)
        deny?.setSafeOnClickListener {
            AppLifecycleManager.dismissModal(activity)
            onDeny.invoke()
        }

        AppLifecycleManager.showModal(activity, dialog)
    }

    fun showUnderstand(
        activity: Activity?,
    ) {
        if (activity == null) return
        if (!FeatureFlags.dndFeature) return
        // The understand modal is skipped while a payment is in progress; the flag stays set, so a
        // later call can still show it.
        if (SoftPOSHelper.isProcessingPayment()) return
        if (!understandPending) return

        val dialog: ModalCustomDialog =
            AppLifecycleManager.createModal(activity, ModalType.UNDERSTAND_DND) ?: return

        val okButton =
            dialog.dialog.findViewById<Button>(R.id.dialog_dnd_understand_done)
        okButton?.setSafeOnClickListener { AppLifecycleManager.dismissModal(activity) }

        AppLifecycleManager.showModal(activity, dialog)
        // Cleared only after showModal; if createModal returned null, the flag stays true so a
        // later call can try again.
        understandPending = false
    }


}
