/*
 * Initializer applied to the reset-password bottom sheet that clears the email field, but only
 * when the given type shows an email input.
 */
package com.cysafen.cbp.sps.app.modal

import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.clearText
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText

class ModalResetPasswordItemInit(
    private val type: ModalResetPassword.ModalResetPasswordType
) : (BottomSheetDialog) -> Unit {
    override fun invoke(dialog: BottomSheetDialog) {
        if (type.showsEmailInput) {
            val emailInput = dialog.findViewById<TextInputEditText>(R.id.dialog_resetPassword_email_input)
                ?: return
            emailInput.clearText()
        }
    }
}
