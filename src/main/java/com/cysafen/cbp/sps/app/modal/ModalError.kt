/*
 * Uses the shared payment-method dialog layout as a generic error modal. Its usual title is
 * hidden, the top title gets the global error string, and the error label shows the message
 * FailureParser builds for the failure in the Payment context. The cancel button closes the modal
 * and then calls SoftPOSHelper.bindIfNeeded. Nothing is shown when the activity is null or
 * createModal returns null.
 */
package com.cysafen.cbp.sps.app.modal

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.FailureParser
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import com.cysafen.cbp.sps.sdk.common.Failure
import ui.AppLifecycleManager
import com.cysafen.cbp.sps.sdk.common.Callback

object ModalError {
    fun show(
        activity: FragmentActivity?,
        failure: FailureParser.FailureHolder,
    ) {
        activity?.let { act ->

            val dialog = AppLifecycleManager.createModal(act, ModalType.ERROR) ?: return

            // Parsed before any view is touched; only finalMessage is read from the result.
            val parsedFailure =
                FailureParser.ParsedFailure(failure, FailureParser.FailureContext.Payment)

            val title = dialog.dialog.findViewById<TextView>(R.id.paymentMethodDialog_title)
            if (title != null) {
                title.visibility = View.GONE
            }


            val topTitle =
                dialog.dialog.findViewById<TextView>(R.id.paymentMethodDialog_top_title)
            topTitle?.text = act.resources.getText(R.string.error_global_title)


            val errLabel = dialog.dialog.findViewById<TextView>(R.id.paymentMethodDialog_error_label)
            if(errLabel != null){
                errLabel.visibility = View.VISIBLE
                errLabel.text = parsedFailure.finalMessage
            }

            val cancelButton = dialog.dialog.findViewById<Button>(R.id.paymentMethodDialog_button_cancel)
            if(cancelButton != null){
                cancelButton.visibility = View.VISIBLE
                cancelButton.setSafeOnClickListener {
                    AppLifecycleManager.dismissModal(act)
                    // bindIfNeeded runs after dismissal with a callback whose methods are empty
                    // and a null third argument, so its success or failure never reaches this
                    // modal or the user.
                    SoftPOSHelper.bindIfNeeded(
                        act,
                        object : Callback {
                            override fun failure(failure: Failure) {}
                            override fun success(info: Any?) {}
                        },
                        null,
                    )
                }
            }

            AppLifecycleManager.showModal(act, dialog)
        }
    }
}
