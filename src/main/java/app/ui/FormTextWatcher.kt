/*
 * Toggles the fragment's submit button on each text change, enabling it only when the text is
 * non-blank.
 */
package app.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button

internal class FormTextWatcher(private val contactFragment: ContactFragment) : TextWatcher {
    /**
     * Null or all-whitespace text disables the button, and if no button is cached nothing happens.
     */
    override fun onTextChanged(
        newText: CharSequence?, start: Int, before: Int, count: Int
    ) {
        (contactFragment.findCachedViewById(Ids.submitButton) as Button?)
            ?.run { isEnabled = newText?.isNotBlank() == true }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun afterTextChanged(s: Editable?) = Unit
}
