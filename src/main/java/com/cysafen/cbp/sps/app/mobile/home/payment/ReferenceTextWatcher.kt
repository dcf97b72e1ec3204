/*
 * Sends the field's full text to the fragment after every change, so the fragment's stored
 * reference always matches what is typed.
 */
package com.cysafen.cbp.sps.app.mobile.home.payment

import android.text.Editable
import android.text.TextWatcher

internal class ReferenceTextWatcher(private val fragment: PreAuthorizationReferenceFragment) : TextWatcher {
    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        // The whole current sequence is passed, not just the changed part.
        fragment.setReferenceText(charSequence.toString())
    }

    override fun afterTextChanged(editable: Editable?) {}

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
}
