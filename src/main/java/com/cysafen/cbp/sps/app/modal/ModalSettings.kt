/*
 * Shows a modal for a SettingsAlert. The alert's resources supply the title, description, icon and
 * action label, and the action button starts the alert's intent. Cancel dismisses the modal, and
 * onDismiss is handed to createModal.
 */
package com.cysafen.cbp.sps.app.modal

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import ui.AppLifecycleManager
import ui.SettingsAlert

object ModalSettings {
    fun show(
        activity: Activity?,
        setting: SettingsAlert,
        onDismiss: () -> Unit
    ) {
        if (activity == null) return
        val modal = AppLifecycleManager.createModal(activity, ModalType.ASK_SETTINGS, onDismiss = onDismiss)
        if (modal == null) {
            return
        }

        modal.dialog.findViewById<TextView>(R.id.modal_title)?.apply {
            // The alert supplies resource ids, which are resolved through the activity so they
            // follow its configuration.
            text = activity.getString(setting.titleRes)
        }
        modal.dialog.findViewById<TextView>(R.id.tv_description)?.apply {
            text = activity.getString(setting.descriptionRes)
        }

        modal.dialog.findViewById<ImageView>(R.id.iv_permission)?.apply {
            // AppCompatResources loads the icon, including vector drawables, on older API levels.
            setImageDrawable(AppCompatResources.getDrawable(activity, setting.iconRes))
        }

        // Only cancel dismisses the modal here, and the update button starts its intent without
        // calling dismissModal.
        modal.dialog.findViewById<Button>(R.id.button_cancel)?.setSafeOnClickListener {
            AppLifecycleManager.dismissModal(activity)
        }
        // Opens the system screen where the setting can be changed
        modal.dialog.findViewById<Button>(R.id.button_update_permission)?.apply {
            text = activity.getString(setting.buttonRes)
            setSafeOnClickListener {
                activity.startActivity(setting.intent)
            }
        }

        AppLifecycleManager.showModal(activity, modal)
    }
}
