package app.ui

import android.app.Dialog
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.cysafen.cbp.sps.app.R

class ChangePasswordFragment : Fragment() {

    // Checks the text typed into the dialog's input field. It shows an error when the text is empty or
    // not a valid email address, and otherwise runs the follow-up action on the UI thread.
    private fun validateDialogInput(dialog: Dialog, fragment: ChangePasswordFragment, input: View) {
        val emailField = dialog.findViewById<EditText>(R.id.change_password_email)
        val emailText = emailField.text
        when {
            emailText.isEmpty() -> {
                dialog.findViewById<EditText>(R.id.change_password_email)
                    .error = fragment.activityOrNull()?.let {
                        it.resources.getText(R.string.global_emptyEmail) as String
                    }
            }
            !dialog.findViewById<EditText>(R.id.change_password_email).text.toString().isValidEmail() -> {
                dialog.findViewById<EditText>(R.id.change_password_email)
                    .error = fragment.activityOrNull()?.let {
                        it.resources.getText(R.string.global_invalidEmail) as String
                    }
            }
            else -> {
                fragment.activity?.runOnUiThread(ValidationRunnable(dialog, fragment))
            }
        }
    }
}
