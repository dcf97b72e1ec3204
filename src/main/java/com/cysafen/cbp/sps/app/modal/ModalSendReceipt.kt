/*
 * Shows a send-receipt picker with email, phone and print rows. Each row is shown or hidden by its
 * SendMethod's isEnabled, and tapping a row dismisses the modal and then passes that method to
 * onDone. The close icon only dismisses the modal.
 */
package com.cysafen.cbp.sps.app.modal

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import com.cysafen.cbp.sps.app.model.user.config.SendMethod
import ui.AppLifecycleManager

object ModalSendReceipt {
    private fun setupLayout(
        activity: Activity,
        onDone: (SendMethod) -> Unit,
        method: SendMethod,
        layout: LinearLayout
    ) {
        // A hidden row keeps its listener, but a GONE view receives no taps, so a disabled method
        // cannot reach onDone.
        layout.visibility = if (method.isEnabled) View.VISIBLE else View.GONE

        layout.setSafeOnClickListener {
            AppLifecycleManager.dismissModal(activity)
            onDone(method)
        }
    }

    fun show(activity: Activity?, onDone: (SendMethod) -> Unit) {
        if (activity == null) return
        val modal = AppLifecycleManager.createModal(activity, ModalType.SEND_RECEIPT)
        // When no modal is created, nothing is shown and onDone is never called.
        if (modal == null) {
            return
        }

        modal.dialog.findViewById<ImageView>(R.id.close)?.setSafeOnClickListener {
            AppLifecycleManager.dismissModal(activity)
        }

        // A row missing from the layout is skipped, so that method is not offered and no error is
        // raised.
        modal.dialog.findViewById<LinearLayout>(R.id.sendReceiptDialog_emailLayout)?.apply {
            setupLayout(activity, onDone, SendMethod.MAIL, this)
        }

        modal.dialog.findViewById<LinearLayout>(R.id.sendReceiptDialog_phoneLayout)?.apply {
            setupLayout(activity, onDone, SendMethod.SMS, this)
        }

        modal.dialog.findViewById<LinearLayout>(R.id.sendReceiptDialog_printLayout)?.apply {
            setupLayout(activity, onDone, SendMethod.PRINTER, this)
        }

        AppLifecycleManager.showModal(activity, modal)
    }
}
