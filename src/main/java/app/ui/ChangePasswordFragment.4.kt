package app.ui

import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cysafen.cbp.sps.app.R

class ChangePasswordFragment : Fragment() {
    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    private fun showEmailPrompt() {
        // Without an attached activity no dialog is built or shown.
        val activity = FragmentUtils.getActivityOrNull(this) ?: return
        val dialog = Dialog(activity, R.style.DialogBox).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCancelable(true)
            setContentView(R.layout.dialog_email_prompt)
            findViewById<TextView>(R.id.emailPromptText).apply {
                // Any failure while reading the title (no activity, non-plain text) leaves it empty
                text = try {
                    FragmentUtils.getActivityOrNull(this@ChangePasswordFragment)
                        ?.resources
                        ?.getText(R.string.login_forgotPassword_emailPrompt_title) as String?
                } catch (e: Throwable) {
                    null
                }
                visibility = View.VISIBLE
            }
            findViewById<Button>(R.id.emailPromptSubmit).setOnClickListener { view ->
                val emailField = findViewById<EditText>(R.id.emailPromptInput)
                val email = emailField?.text?.toString().orEmpty()
                // Focus and keyboard are released before validation, so they close whether or not
                // the address is accepted.
                FragmentUtils.revokeFocus(view)
                FragmentUtils.hideKeyboard()
                // An invalid address replaces the title with an error and keeps the dialog open
                // for another try.
                if (!StringUtils.isValidEmail(email)) {
                    findViewById<TextView>(R.id.emailPromptText)?.apply {
                        text = StringUtils.localizedString(
                            context, R.string.restore_account_credentials_email_error_invalid)
                        setHintTextColor(context.getColor(R.color.orange_dark))
                    }
                    return@setOnClickListener
                }
                // Here this is the Dialog, not the fragment.
                safeDialogDismiss(this)
            }
        }
        // Focus is requested once the dialog is showing, not while it is being built.
        dialog.setOnShowListener { dialog.findViewById<EditText>(R.id.emailPromptInput)?.requestFocus() }
        dialog.show()
    }

    companion object {
        private var stateIndex: Int = 1
        private var opCounter: Int = 0
    }
}
