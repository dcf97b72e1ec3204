/*
 * Shows a contact confirmation modal whose send button only closes it; nothing else is triggered
 * from here. A null activity or a null createModal result returns quietly with nothing shown.
 */
package com.cysafen.cbp.sps.app.modal

import android.app.Activity
import android.widget.Button
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import ui.AppLifecycleManager

object ModalContactConfirmation {

    fun show(activity: Activity?) {

        activity?.let { act ->
            val modalDialog =
                AppLifecycleManager.createModal(act, ModalType.CONTACT_CONFIRMATION) ?: return

            val sendButton = modalDialog.dialog.findViewById<Button>(R.id.send)
            sendButton?.setSafeOnClickListener { AppLifecycleManager.dismissModal(act) }

            AppLifecycleManager.showModal(act, modalDialog)
        }
    }
}
