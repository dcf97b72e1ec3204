package com.cysafen.cbp.sps.app.modal

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import ui.AppLifecycleManager

object ModalRequestError {

    /**
     * Shows the request error modal.
     * @param defaultMessage Shown in the attention text when [message] is null
     * @param message Shown in the attention text when non-null
     * @param showExplain Whether the retry explanation text is visible
     */
    fun show(
        activity: Activity?,
        defaultMessage: String? = null,
        message: String? = null,
        showExplain: Boolean = true,
    ) {
        if (activity == null) return
        val modal = AppLifecycleManager.createModal(activity, ModalType.REQUEST_ERROR) ?: return

        modal.dialog.findViewById<TextView>(R.id.dialog_request_error_title)?.text =
            activity.getString(R.string.error_multiline_generic_header)

        // The text is set even when hidden, so the view is ready if showExplain is true.
        modal.dialog.findViewById<TextView>(R.id.dialog_request_error_explain)?.let { tv ->
            tv.visibility = if (showExplain) View.VISIBLE else View.GONE
            tv.text = activity.getString(R.string.dialog_request_error_retry)
        }

        // message overrides defaultMessage. If both are null, the attention text shows empty.
        modal.dialog.findViewById<TextView>(R.id.dialog_request_error_attention)?.text =
            message ?: defaultMessage

        // Both the action button and the cancel icon only dismiss; neither triggers a retry here.
        modal.dialog.findViewById<Button>(R.id.dialog_request_error_action)?.setSafeOnClickListener {
            AppLifecycleManager.dismissModal(activity)
        }

        modal.dialog.findViewById<ImageView>(R.id.dialog_request_error_cancel)?.setSafeOnClickListener {
            AppLifecycleManager.dismissModal(activity)
        }

        AppLifecycleManager.showModal(activity, modal)
    }
}
