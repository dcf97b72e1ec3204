/*
 * Runs a change-password screen: a form with current, new and confirm-password fields that is
 * re-checked whenever a field gains or loses focus or Enter is pressed. The submit button is
 * enabled only when all three fields are filled, the new password has at least 5 characters and
 * the confirmation matches it. Tapping submit shows a loading overlay and spinner, and a timer
 * hides the overlay after five seconds. Results come back through the companion's dispatchResult
 * into showResult, which either confirms and navigates up or shows a detailed error. The back link
 * opens a dialog asking for an email address.
 */
package app.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cysafen.cbp.sps.app.R
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.Animatable
import androidx.navigation.fragment.findNavController
import kotlinx.android.synthetic.main.change_password_fragment.*
import android.app.Dialog
import android.view.Window
import android.content.DialogInterface
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

class ChangePasswordFragment : Fragment() {
    /**
     * Per-instance map from integer ids to views; it is public, so code outside the class can read
     * or fill it.
     */
    val viewCache = mutableMapOf<Int, View>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        return inflater.inflate(R.layout.fragment_settings_login_reset, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Listeners are attached only once the view exists; each lookup is cast with a nullable
        // cast, so a missing view skips its listener instead of throwing. Both focus handlers
        // ignore the focus flag, so validation runs on gaining and on losing focus.
        super.onViewCreated(view, savedInstanceState)
        (findCachedView(ResourceIds2.Ids.firstField) as EditText?)?.setOnFocusChangeListener { entity, allocate ->
            onFieldFocusChanged(entity, allocate)
        }
        (findCachedView(ResourceIds2.Ids.secondField) as EditText?)?.setOnFocusChangeListener { entity, allocate ->
            onFieldFocusLost(entity, allocate)
        }
        (findCachedView(ResourceIds2.Ids.keyField) as EditText?)?.setOnKeyListener { entity, i, keyEvent ->
            onEditorKey(entity, i, keyEvent)
        }
        (findCachedView(ResourceIds2.Ids.resetButton) as Button?)?.setOnClickListener { entity ->
            onResetClicked(entity)
        }
        (findCachedView(ResourceIds2.Ids.backLink) as TextView?)?.setOnClickListener { entity ->
            onBackClicked(entity)
        }
    }

    private fun onFieldFocusChanged(view: View, hasFocus: Boolean) {
        validateForm()
    }

    private fun onFieldFocusLost(view: View, hasFocus: Boolean) {
        validateForm()
    }

    // On Enter key press: hide the soft keyboard and validate the form.
    private fun onEditorKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
        // Key listeners receive both down and up events; acting only on ACTION_DOWN keeps one
        // Enter press from validating twice, and returning false lets the up event pass on.
        if (event.action != KeyEvent.ACTION_DOWN) return false
        return when (keyCode) {
            KeyEvent.KEYCODE_ENTER -> {
                // The service name comes from decrypt; the as? cast turns any other service type
                // into null, and the check below then skips hiding the keyboard.
                val imm = requireActivity().getSystemService(decrypt(charArrayOf())) as? InputMethodManager
                val token = view?.windowToken
                if (imm != null && token != null) {
                    imm.hideSoftInputFromWindow(token, 0)
                }
                validateForm()
                // Returning true consumes Enter so the field does not handle the key itself.
                true
            }
            else -> false
        }
    }

    private fun onResetClicked(view: View) {
        startPasswordUpdate()
    }

    private fun onBackClicked(view: View) {
        showEmailPrompt()
    }

    // Resets the form state, then checks the password fields and shows the matching error or enables the button.
    fun validateForm() {
        // A missing view or text becomes an empty string, so the emptiness checks below treat it
        // as an unfilled field.
        val currentPassword = view?.findViewById<EditText>(R.id.change_password_current_password_edit_text)?.text?.toString() ?: ""
        val newPassword = view?.findViewById<EditText>(R.id.change_password_password_edit_text)?.text?.toString() ?: ""
        val confirmPassword = view?.findViewById<EditText>(R.id.change_password_confirm_password_edit_text)?.text?.toString() ?: ""

        // Every indicator is reset first, so each call rebuilds the form state from scratch and no
        // error from an earlier call lingers.
        view?.findViewById<Button>(R.id.change_password_validate_button)?.isEnabled = false
        view?.findViewById<TextInputLayout>(R.id.change_password_current_password_layout)?.isErrorEnabled = false
        view?.findViewById<TextInputLayout>(R.id.change_password_current_password_layout)?.error = null

        view?.findViewById<TextInputLayout>(R.id.change_password_password_input_layout)?.isErrorEnabled = false
        view?.findViewById<TextInputLayout>(R.id.change_password_password_input_layout)?.error = null
        // runCatching and the activity null check both yield null when the color cannot be
        // resolved, which is passed on as the hint color.
        view?.findViewById<TextInputLayout>(R.id.change_password_password_input_layout)?.
        setHintTextColor(runCatching { activity?.let { ContextCompat.getColor(it, R.color.input_hint) }?.let { ColorStateList.valueOf(it) } }.getOrNull())
        view?.findViewById<TextInputLayout>(R.id.change_password_confirm_password_layout)?.
        setHintTextColor(runCatching { activity?.let { ContextCompat.getColor(it, R.color.input_hint) }?.let { ColorStateList.valueOf(it) } }.getOrNull())
        view?.findViewById<TextView>(R.id.change_password_error)?.visibility = View.GONE

        // Example: current "a", new "abcd", confirm "abcd" fails the length check (4 < 5) and
        // shows the invalid-password error. New "abcde" with confirm "abcdf" shows the mismatch
        // message and red hints. Matching five-character values enable the button. If only the
        // current field is empty, a missing-current error appears. Any other partial input shows
        // nothing, and the button stays disabled.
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

    private fun startPasswordUpdate() {
        val currentPassword = current_password?.text?.toString()
        val newPassword = new_password?.text?.toString()
        val confirmPassword = confirm_password?.text?.toString()

        // Show the loading overlay and start its animation
        request_password?.visibility = View.VISIBLE
        cancel_password_button.visibility = View.VISIBLE
        // Bringing the spinner to the front draws it above the overlay made visible just before.
        cancel_password_button?.bringToFront()
        (cancel_password_button?.drawable as? Animatable)?.start()

        // After 5000 ms only the overlay is hidden; the spinner stays visible until showResult
        // hides it. The timer is keyed by an interned decrypted string.
        runDelayed(decryptString(charArrayOf()).intern(), 5000L) {
            request_password?.visibility = View.INVISIBLE
        }
    }

    /**
     * A null event means success; any other event is turned into an error message.
     */
    private fun showResult(event: UiEvent?) {
        // Hide the loading overlay and stop its animation
        request_password?.visibility = View.INVISIBLE
        cancel_password_button.visibility = View.GONE
        (cancel_password_button?.drawable as? Animatable)?.stop()

        if (event == null) {
            // No error: confirm the update and leave the screen
            val builder = AlertDialog.Builder(requireActivityContext() as Context, R.style.DefaultAlertDialogTheme)
            builder.setTitle(context?.resources?.getString(R.string.info_password_updated_title))
            builder.setMessage(context?.resources?.getString(R.string.info_password_updated))
            // The screen is left only when the user taps OK, not when the dialog first appears.
            builder.setPositiveButton(context?.resources?.getString(R.string.global_ok)) { _, _ ->
                findNavController().navigateUp()
            }
            builder.show()
        } else {
            // The DETAILED kind asks the resolver for the longer message, and its message() text
            // is shown under the form.
            val text = ErrorMessageResolver.get(event, ErrorMessageResolver.MessageKind.DETAILED)
            request_password_error?.visibility = View.VISIBLE
            request_password_error?.text = text.message()
        }
    }

    private fun showEmailPrompt() {
        // Returns early once the fragment has no activity, so no dialog is built after it is
        // detached.
        val activity = FragmentUtils.getActivityOrNull(this) ?: return
        val dialog = Dialog(activity, R.style.DialogBox).apply {
            // Android requires window features to be requested before setContentView, so this call
            // must stay ahead of it.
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
                // Focus is removed and the keyboard hidden before the check, so an error message
                // is not covered by the keyboard.
                FragmentUtils.revokeFocus(view)
                FragmentUtils.hideKeyboard()
                // An invalid address replaces the prompt text with an error and colors its hint,
                // and the dialog stays open. A valid address dismisses it through
                // safeDialogDismiss.
                if (!StringUtils.isValidEmail(email)) {
                    findViewById<TextView>(R.id.emailPromptText)?.apply {
                        text = StringUtils.localizedString(
                            context, R.string.restore_account_credentials_email_error_invalid)
                        setHintTextColor(context.getColor(R.color.orange_dark))
                    }
                    return@setOnClickListener
                }
                safeDialogDismiss(this)
            }
        }
        // Focus is requested once the window is shown, so the input field is ready for typing when
        // the dialog appears.
        dialog.setOnShowListener { dialog.findViewById<EditText>(R.id.emailPromptInput)?.requestFocus() }
        dialog.show()
    }

    // Checks the text typed into the dialog's input field. It shows an error when the text is empty or
    // not a valid email address, and otherwise runs the follow-up action on the UI thread.
    private fun validateDialogInput(dialog: Dialog, fragment: ChangePasswordFragment, input: View) {
        val emailField = dialog.findViewById<EditText>(R.id.change_password_email)
        val emailText = emailField.text
        when {
            // The empty check comes first, so an empty field gets the empty-email message rather
            // than the invalid one. Without an activity, the error is set to null, which clears
            // it.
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
                // The follow-up action is posted to the UI thread; nothing runs if the fragment
                // has no activity.
                fragment.activity?.runOnUiThread(ValidationRunnable(dialog, fragment))
            }
        }
    }

	// Submits the dialog input and shows the loading animation while it is posted.
	private fun showEmailInputDialogIfNeeded(dialog: Dialog) {
		// Focus is cleared before the dialog is dismissed, so the input does not keep the keyboard
		// open.
		dialog.findViewById<EditText>(R.id.dialogInput).clearFocus()
		view?.findViewById<ConstraintLayout>(R.id.overlayLayout)?.visibility = View.VISIBLE
		view?.findViewById<ImageView>(R.id.loadingImage)!!.visibility = View.VISIBLE
		view?.findViewById<ImageView>(R.id.loadingImage)?.bringToFront()
		val drawableVal = view?.findViewById<ImageView>(R.id.loadingImage)?.drawable
		(drawableVal as? Animatable)?.start()
		dialog.dismiss()
		val email = dialog.findViewById<EditText>(R.id.dialogInput)
		// The entered text is passed to a SearchController whose callback is bound to this
		// fragment.
		postInput(email.text.toString())
	}

	private fun onInputDialogShown(dialog: Dialog, dialogInterface: DialogInterface) {
		val text = dialog.findViewById<EditText>(R.id.dialogInput)
		if (text != null) {
			// The keyboard is shown only when the dialog layout actually contains the input field.
			showKeyboard(text)
		}
	}

	private fun postInput(input: String) {
		val searchCallback = object : UrlTextHelper<Boolean>(this) {}
		val buttonDelegate = SearchController(searchCallback)

		buttonDelegate.search(input)
	}

	private fun postToUiThread() {
		val hostActivity: FragmentActivity? = activity
		// Posts a WorkRunnable for this fragment to the UI thread; nothing happens without a host
		// activity.
		hostActivity?.runOnUiThread(WorkRunnable(this))
	}



    companion object {
        private var stateIndex: Int = 1
        private var key: Long = 0

        /**
         * The init block runs initSeed once, when the companion is first initialized.
         */
        private var opCounter: Int = 0; init { initSeed() }

        /**
         * Entry point for code outside the class to deliver a result; the companion may call the
         * private showResult of the fragment it is given.
         */
        fun dispatchResult(fragment: ChangePasswordFragment, result: UiEvent) {
            fragment.showResult(result)
        }

        fun refresh(fragment: ChangePasswordFragment) {
            fragment.refreshState()
        }

        /**
         * Shared by all instances. decrypt uses it both as the CharCipher key and as the
         * per-position multiplier.
         */
        private var stringKey: Long = 0

        /**
         * Hides the email layout and stops the spinner, then shows a completion alert whose OK
         * button uses a shared dismiss listener.
         */
        private fun showEmailPromptDialog(fr: ChangePasswordFragment) {
            (fr.findCachedViewById(Res.id.emailLayout) as ConstraintLayout?)?.visibility = View.INVISIBLE // INVISIBLE
            (fr.findCachedViewById(Res.id.loadingIcon) as ImageView).apply {
                visibility = View.GONE // GONE
                (drawable as? Animatable)?.stop()

                AlertDialog.Builder(
                    ContextHelper.getHostContext(fr) as Context,
                    R.style.DefaultAlertDialogTheme
                ).apply {
                    setTitle(fr.context?.resources?.getString(R.string.login_forgotPassword_emailPrompt_title))
                    setMessage(fr.context?.resources?.getString(R.string.login_forgotPassword_emailPromptCompletion))
                    setPositiveButton(
                        fr.context?.resources?.getString(R.string.global_ok),
                        DismissListener.INSTANCE
                    )
                }.show()
            }
        }

        // Decodes an encoded string; the first four chars serve as a repeating key
        private fun decrypt(encoded: CharArray): String {
            // The array is first transformed by CharCipher with stringKey, and positions from
            // index 4 on are then XORed again.
            val chars = CharCipher.transformChar(stringKey, encoded)
            // Example: at index 9 the character is XORed with chars[1] (9 % 4) and with 5 *
            // stringKey. Converting back with toInt().toChar() keeps only the low 16 bits.
            for (index in 4 until chars.size) {
                chars[index] = (chars[index].code.toLong() xor chars[index % 4].code.toLong()
                        xor ((index - 4) * stringKey)).toInt().toChar()
            }
            // The first four characters serve only as the key and are left out of the returned
            // string.
            return String(chars, 4, chars.size - 4)
        }
    }
}
