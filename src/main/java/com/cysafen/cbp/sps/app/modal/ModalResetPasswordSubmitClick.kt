/*
 * Submit handler that passes the email field's current text to onSubmit and then dismisses the
 * modal.
 */
package com.cysafen.cbp.sps.app.modal

import android.app.Activity
import android.view.View
import com.google.android.material.textfield.TextInputEditText
import ui.AppLifecycleManager

class ModalResetPasswordSubmitClick(
    private val emailInput: TextInputEditText,
    private val onSubmit: (String) -> Unit,
    private val activity: Activity
) : (View) -> Unit {

    override fun invoke(view: View) {
        // Null text skips both submit and dismissal, while an empty string is still submitted.
        emailInput.text?.toString()?.let {
            onSubmit(it)
            AppLifecycleManager.dismissModal(activity)
        }
    }
}
