package app.ui

import android.content.res.ColorStateList
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.cysafen.cbp.sps.app.R
import com.google.android.material.textfield.TextInputLayout

class ChangePasswordFragment : Fragment() {

    // Resets the form state, then checks the password fields and shows the matching error or enables the button.
    fun validateForm() {
        val currentPassword = view?.findViewById<EditText>(R.id.change_password_current_password_edit_text)?.text?.toString() ?: ""
        val newPassword = view?.findViewById<EditText>(R.id.change_password_password_edit_text)?.text?.toString() ?: ""
        val confirmPassword = view?.findViewById<EditText>(R.id.change_password_confirm_password_edit_text)?.text?.toString() ?: ""

        view?.findViewById<Button>(R.id.change_password_validate_button)?.isEnabled = false
        view?.findViewById<TextInputLayout>(R.id.change_password_current_password_layout)?.isErrorEnabled = false
        view?.findViewById<TextInputLayout>(R.id.change_password_current_password_layout)?.error = null

        view?.findViewById<TextInputLayout>(R.id.change_password_password_input_layout)?.isErrorEnabled = false
        view?.findViewById<TextInputLayout>(R.id.change_password_password_input_layout)?.error = null
        view?.findViewById<TextInputLayout>(R.id.change_password_password_input_layout)?.
        setHintTextColor(runCatching { activity?.let { ContextCompat.getColor(it, R.color.input_hint) }?.let { ColorStateList.valueOf(it) } }.getOrNull())
        view?.findViewById<TextInputLayout>(R.id.change_password_confirm_password_layout)?.
        setHintTextColor(runCatching { activity?.let { ContextCompat.getColor(it, R.color.input_hint) }?.let { ColorStateList.valueOf(it) } }.getOrNull())
        view?.findViewById<TextView>(R.id.change_password_error)?.visibility = View.GONE

        if (currentPassword.isNotEmpty() && newPassword.isNotEmpty() && confirmPassword.isNotEmpty()) {
            if (newPassword.length >= 5) {
                if (newPassword == confirmPassword) {
                    view?.findViewById<Button>(R.id.change_password_validate_button)?.isEnabled = true
                } else {
                    view?.findViewById<TextView>(R.id.change_password_error)?.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.change_password_error)?.text = runCatching { activity?.resources?.getText(R.string.info_validate_error_new_not_matching) }.getOrNull()
                    view?.findViewById<TextInputLayout>(R.id.change_password_password_input_layout)?.
                    setHintTextColor(runCatching { activity?.let { ContextCompat.getColor(it, R.color.input_error) }?.let { ColorStateList.valueOf(it) } }.getOrNull())
                    view?.findViewById<TextInputLayout>(R.id.change_password_confirm_password_layout)?.
                    setHintTextColor(runCatching { activity?.let { ContextCompat.getColor(it, R.color.input_error) }?.let { ColorStateList.valueOf(it) } }.getOrNull())
                }
            } else {
                view?.findViewById<TextInputLayout>(R.id.change_password_password_input_layout)
                    ?.isErrorEnabled = true
                view?.findViewById<TextInputLayout>(R.id.change_password_password_input_layout)?.error =
                    runCatching { activity?.resources?.getText(R.string.login_invalidPassword) }.getOrNull()
            }
        } else if (newPassword.isNotEmpty() && confirmPassword.isNotEmpty() && currentPassword.isEmpty()) {
            view?.findViewById<TextInputLayout>(R.id.change_password_current_password_layout)?.isErrorEnabled = true
            val errorText =
                runCatching { activity?.resources?.getText(R.string.info_password_error_missing_current) }.getOrNull()
            view?.findViewById<TextInputLayout>(R.id.change_password_current_password_layout)?.error =
                errorText
        }
    }
}
