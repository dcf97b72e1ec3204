/*
 * Shows a logout confirmation modal in which the confirm button dismisses it and then calls
 * onDone, while cancel and the close icon only dismiss it. Nothing is shown if the activity is
 * null or createModal yields null.
 */
package com.cysafen.cbp.sps.app.modal

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import ui.AppLifecycleManager

object ModalLogout {

    // region API

    /**
     * Display a modal to confirm user wants to logout.
     */
    fun show(activity: Activity?, onDone: () -> Unit) {
        if (activity == null) return
        val modal = AppLifecycleManager.createModal(activity, ModalType.LOGOUT) ?: return

        modal.view.findViewById<Button>(R.id.confirm_logout_confirm)?.setSafeOnClickListener {
            AppLifecycleManager.dismissModal(activity)
            // onDone runs only on confirm and only after dismissal, so cancelling or closing never
            // logs the user out.
            onDone()
        }

        modal.view.findViewById<Button>(R.id.confirm_logout_cancel)?.setSafeOnClickListener {
            AppLifecycleManager.dismissModal(activity)
        }

        modal.view.findViewById<ImageView>(R.id.close)?.setSafeOnClickListener {
            AppLifecycleManager.dismissModal(activity)
        }

        AppLifecycleManager.showModal(activity, modal)
    }

    // endregion API

}
