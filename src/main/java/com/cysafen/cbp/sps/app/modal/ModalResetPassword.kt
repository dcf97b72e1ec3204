package com.cysafen.cbp.sps.app.modal

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import com.cysafen.cbp.sps.app.R
import com.google.android.material.textfield.TextInputEditText
import ui.AppLifecycleManager

/**
 * The password-reset sheet: asks for the e-mail (forgotten password), asks to confirm a reset,
 * or says that the reset was sent or the password updated. onValidate gets the typed e-mail, or
 * "" where the sheet has no e-mail field.
 */
object ModalResetPassword {

    enum class ModalResetPasswordType(@StringRes val titleRes: Int, @StringRes val explainRes: Int, val showsEmailInput: Boolean) {
        WITH_EMAIL(R.string.reset_password_title, R.string.reset_password_explain, true),
        CONFIRM_RESET(R.string.reset_password_title, R.string.reset_password_confirm, false),
        SUCCESS_SEND_FORGOT(R.string.reset_password_title, R.string.reset_password_sent, false),
        SUCCESS_SEND_RESET(R.string.reset_password_title, R.string.reset_password_sent, false),
        SUCCESS_UPDATE(R.string.reset_password_updated_title, R.string.reset_password_updated, false),
    }

    fun show(activity: Activity?, type: ModalResetPasswordType, onValidate: (String) -> Unit) {
        if (activity == null) return
        val modal = AppLifecycleManager.createModal(activity, ModalType.RESET_PASSWORD) ?: return
        val dialog = modal.dialog
        ModalResetPasswordItemInit(type).invoke(dialog)

        dialog.findViewById<TextView>(R.id.dialog_resetPassword_title)?.setText(type.titleRes)
        dialog.findViewById<TextView>(R.id.dialog_resetPassword_explain)?.setText(type.explainRes)
        val emailInput = dialog.findViewById<TextInputEditText>(R.id.dialog_resetPassword_email_input)
        emailInput?.visibility = if (type.showsEmailInput) View.VISIBLE else View.GONE

        val asks = type == ModalResetPasswordType.WITH_EMAIL || type == ModalResetPasswordType.CONFIRM_RESET
        val submit: (View) -> Unit =
            if (type.showsEmailInput && emailInput != null) ModalResetPasswordSubmitClick(emailInput, onValidate, activity)
            else { _ ->
                AppLifecycleManager.dismissModal(activity)
                onValidate("")
            }
        dialog.findViewById<Button>(R.id.dialog_resetPassword_submit)?.setOnClickListener { submit(it) }
        val cancel = ModalResetPasswordCancelClick(activity)
        dialog.findViewById<Button>(R.id.dialog_resetPassword_cancel)?.apply {
            visibility = if (asks) View.VISIBLE else View.GONE
            setOnClickListener { cancel(it) }
        }

        AppLifecycleManager.showModal(activity, modal)
    }
}
