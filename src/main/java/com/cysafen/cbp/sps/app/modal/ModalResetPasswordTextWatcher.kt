/*
 * Watcher that enables the button only while the field's text passes isValidPassword. Only
 * onTextChanged acts, and the other two callbacks do nothing.
 */
package com.cysafen.cbp.sps.app.modal

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import com.cysafen.cbp.sps.app.helpers.isValidPassword

class ModalResetPasswordTextWatcher(
    private val button: Button
) : TextWatcher {

    override fun afterTextChanged(s: Editable?) = Unit
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    // The button is only enabled for non-blank, valid input
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // A null sequence counts as blank and invalid, so the button ends up disabled.
        val isBlank = s?.isBlank() ?: true
        val isValid = s?.toString()?.isValidPassword() ?: false
        button.isEnabled = !isBlank && isValid
    }
}
