/*
 * Shows a confirmation modal whose title, explanation, reversal note and done label all come from
 * string resources carried by the ActionAuthenticationType, so one layout serves every action
 * kind. The dialog is created, filled and wired first, and shown last. A null activity or a null
 * result from createModal ends the call with nothing shown and no callback run.
 */
package com.cysafen.cbp.sps.app.modal

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.ActionAuthenticationType
import ui.AppLifecycleManager

object ModalActionConfirmation {

    fun show(
        activity: Activity?,
        type: ActionAuthenticationType,
        onDone: () -> Unit,
        onCancel: () -> Unit,
    ) {
        activity?.let { act ->
            val modalDialog =
                AppLifecycleManager.createModal(act, ModalType.ACTION_CONFIRMATION, false) ?: return

            val cancelButton =
                modalDialog.dialog.findViewById<ImageView>(R.id.dialog_actionConfirmation_cancel)
            val actionTitle = modalDialog.dialog
                .findViewById<TextView>(R.id.dialog_actionConfirmation_title)

            // Lookups use safe calls, so a layout without one of these ids just leaves that text
            // unset.
            actionTitle?.text = act.getString(type.dialogConfirmationTitle)

            val actionExplain = modalDialog.dialog
                .findViewById<TextView>(R.id.dialog_actionConfirmation_explain)
            actionExplain?.text = act.getString(type.dialogConfirmationExplain)

            val actionReversal = modalDialog.dialog
                .findViewById<TextView>(R.id.dialog_actionConfirmation_reversal)
            actionReversal?.text = act.getString(type.dialogConfirmationReversal)

            val actionDone = modalDialog.dialog
                .findViewById<Button>(R.id.dialog_actionConfirmation_done)
            actionDone?.let {
                it.text = act.getString(type.dialogConfirmationDone)
                // Each button dismisses the modal before running its callback, so onDone or
                // onCancel runs with the modal already closed.
                it.setSafeOnClickListener {
                    AppLifecycleManager.dismissModal(act)
                    onDone.invoke()
                }
            }

            cancelButton?.setSafeOnClickListener {
                AppLifecycleManager.dismissModal(act)
                onCancel.invoke()
            }

            AppLifecycleManager.showModal(act, modalDialog)
        }
    }
}
