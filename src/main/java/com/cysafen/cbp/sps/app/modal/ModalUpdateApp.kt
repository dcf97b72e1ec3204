/*
 * Builds two app-update modals through AppLifecycleManager. The mandatory one has a single button
 * that runs onApprove, and it resets UpdateAppManager.isMandatoryModalShown when closed. The
 * optional one takes its title, explanation and accept-button text from the UpdateAppModalType.
 * Its close icon and deny button only dismiss it. Neither approve button dismisses its own modal,
 * so onApprove decides what happens next.
 */
package com.cysafen.cbp.sps.app.modal

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.UpdateAppManager
import com.cysafen.cbp.sps.app.helpers.UpdateAppModalType
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import ui.AppLifecycleManager

object ModalUpdateApp {

    var shown = false

    fun showMandatory(activity: Activity?, onApprove: () -> Unit) {
        if (activity == null) return

        val modal = AppLifecycleManager.createModal(activity, ModalType.UPDATE_APP_MANDATORY) ?: return

        // The flag is reset in both the dismiss and the cancel listeners, so it is cleared on
        // either path.
        modal.dialog.setOnDismissListener { _ ->
            UpdateAppManager.isMandatoryModalShown = false
        }

        modal.dialog.setOnCancelListener { _ ->
            UpdateAppManager.isMandatoryModalShown = false
        }

        val okButton = modal.dialog.findViewById<Button?>(R.id.modal_update_mandatory_button)
        // The modal is not dismissed here; it stays open unless onApprove closes it.
        okButton?.setSafeOnClickListener { onApprove() }

        AppLifecycleManager.showModal(activity, modal)
    }

    fun show(activity: Activity?, type: UpdateAppModalType, onApprove: () -> Unit) {
        if (activity == null) return

        val modal = AppLifecycleManager.createModal(activity, ModalType.UPDATE_APP) ?: return

        // Lookups are nullable, so a layout without one of these views just skips that text.
        modal.dialog.findViewById<TextView?>(R.id.app_update_modal_title)
            ?.text = activity.getString(type.getTitleRes())

        modal.dialog.findViewById<TextView?>(R.id.app_update_modal_explain)
            ?.text = activity.getString(type.getExplanationRes())

        val okButton = modal.dialog.findViewById<Button?>(R.id.app_update_modal_accept)
        okButton?.setSafeOnClickListener { onApprove() }
        okButton?.text = activity.getString(type.getButtonTextRes())

        modal.dialog.findViewById<ImageView?>(R.id.app_update_modal_close)
            ?.setSafeOnClickListener { AppLifecycleManager.dismissModal(activity) }

        modal.dialog.findViewById<Button?>(R.id.app_update_modal_deny)
            ?.setSafeOnClickListener { AppLifecycleManager.dismissModal(activity) }

        AppLifecycleManager.showModal(activity, modal)
    }
}
