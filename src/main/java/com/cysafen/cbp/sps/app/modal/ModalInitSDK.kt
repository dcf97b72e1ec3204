/*
 * Shows the SDK initialisation modal and its error variant, each built from its own ModalType
 * layout. In both, the close icon and the done button only dismiss the modal; the error variant
 * also has a contact button. Unlike the other modals, the activity here is non-null, so only a
 * null createModal result skips showing.
 */
package com.cysafen.cbp.sps.app.modal

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import ui.AppLifecycleManager
import ui.FeatureFlags

object ModalInitSDK {
    fun show(activity: Activity) {
        val dialog_ = AppLifecycleManager.createModal(activity, ModalType.INIT_SDK) ?: return

        dialog_.dialog.findViewById<ImageView>(R.id.init_sdk_modal_close)?.setSafeOnClickListener {
            AppLifecycleManager.dismissModal(activity)
        }

        dialog_.dialog.findViewById<Button>(R.id.init_sdk_modal_done)?.setSafeOnClickListener {
            AppLifecycleManager.dismissModal(activity)
        }

        AppLifecycleManager.showModal(activity, dialog_)
    }

    fun showError(activity: Activity) {


        val dialog_ = AppLifecycleManager.createModal(activity, ModalType.INIT_SDK_ERROR) ?: return

        dialog_.dialog.findViewById<ImageView>(R.id.init_sdk_error_modal_close)?.setSafeOnClickListener {
            AppLifecycleManager.dismissModal(activity)
        }

        dialog_.dialog.findViewById<Button>(R.id.init_sdk_error_modal_done)?.setSafeOnClickListener {
            AppLifecycleManager.dismissModal(activity)
        }

        dialog_.dialog.findViewById<Button>(R.id.init_sdk_error_modal_contact)?.setSafeOnClickListener {

            AppLifecycleManager.dismissModal(activity)
            // The contact button always dismisses. It navigates to the contact settings
            // destination only when FeatureFlags.SETTING_SHOW_CONTACT is on; otherwise the tap
            // just closes the modal.
            if(FeatureFlags.SETTING_SHOW_CONTACT)
                AppLifecycleManager.navigate(
                    activity,
                    destinationId = R.id.action_update_to_settingsContact,
                )
        }

        AppLifecycleManager.showModal(activity, dialog_)
    }
}
