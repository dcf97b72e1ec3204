/*
 * Runs a settings screen for changing the account password, with current, new and repeat fields,
 * plus a link to request a reset email. Each text change in any field revalidates all three, so
 * the validate button is enabled only when no field is blank and the new and repeat values match
 * exactly. Submitting shows a loading overlay, encrypts both passwords, updates the password on
 * the server and then saves the new one locally. The reset link opens a confirmation modal whose
 * callback supplies the email to send. Both flows end in a result method that hides the loading
 * overlay and shows a success or error modal.
 */
package com.cysafen.cbp.sps.app.mobile.home.settings.account

import com.cysafen.cbp.sps.app.helpers.FailureParser
import com.cysafen.cbp.sps.app.helpers.findCommonActivity
import com.cysafen.cbp.sps.app.helpers.findNavControllerSafe
import com.cysafen.cbp.sps.app.helpers.isActivityDead
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import android.content.res.ColorStateList
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.databinding.FragmentSettingsLoginResetBinding
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.modal.ModalRequestError
import com.cysafen.cbp.sps.app.modal.ModalResetPassword
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.request.ResetPasswordSender
import com.cysafen.cbp.sps.app.shared.DataManager
import com.google.android.material.textfield.TextInputLayout
import java.io.Serializable
import ui.ResultCallback3

class SettingsAccountLoginResetFragment : Fragment(R.layout.fragment_settings_login_reset) {
    companion object {
        fun newInstance() = SettingsAccountLoginResetFragment()
    }

    private val viewBinding: FragmentSettingsLoginResetBinding by viewBinding(FragmentSettingsLoginResetBinding::bind)
    /**
     * Assigned in onViewCreated before any text watcher is attached; the index order (0 current, 1
     * new, 2 repeat) is what updateValidationState relies on.
     */
    private lateinit var listOfLayoutInput: List<LayoutInput>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the current-password entry passes its own missing message; the other two fall back
        // to the LayoutInput default.
        listOfLayoutInput = listOf(
            LayoutInput(viewBinding.infoLoginResetPasswordInputLayout, viewBinding.infoLoginResetPasswordField, R.string.info_password_error_missing_current),
            LayoutInput(viewBinding.infoLoginResetNewInputLayout, viewBinding.infoLoginResetNewPasswordField),
            LayoutInput(viewBinding.infoLoginResetRepeatInputLayout, viewBinding.infoLoginResetRepeatPasswordField),
        )
        // Each listener revalidates all fields, not just the edited one, so an error on one field
        // can clear when another changes.
        listOfLayoutInput.forEach { it.input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateValidationState()
            }
        }) }
        viewBinding.infoLoginResetValidateButton.setSafeOnClickListener { submitNewPassword() }
        // The confirmation modal's callback argument is used as the email address for the reset
        // request.
        viewBinding.infoLoginResetForgotButton.setSafeOnClickListener { ModalResetPassword.show(activity, ModalResetPassword.ModalResetPasswordType.CONFIRM_RESET) { requestPasswordReset(it) } }
    }

    /**
     * Clears the button, the mismatch text and every field error, then rebuilds them. For example,
     * new "ab" and empty repeat gives the repeat field an error and keeps the button disabled,
     * while new "ab" and repeat "ac" gives no field errors but shows the mismatch text.
     */
    private fun updateValidationState() {
        viewBinding.infoLoginResetValidateButton.isEnabled = false
        viewBinding.errorText.visibility = View.GONE
        listOfLayoutInput.forEach {
            it.layout.error = null
            // If no CommonActivity is found or the color lookup throws, the hint color is set to
            // null.
            it.layout.setHintTextColor(
                try {
                    this.findCommonActivity()?.let { context -> ColorStateList.valueOf(ContextCompat.getColor(context, R.color.input_hint)) }
                } catch (_: Throwable) { null }
            )
            // isBlank treats whitespace-only input such as "  " as missing, and a failed lookup
            // leaves the error null.
            if (it.inputText.isBlank()) it.layout.error = try {
                this.findCommonActivity()?.resources?.getText(it.error) as String?
            } catch (_: Throwable) { null }
            it.layout.isErrorEnabled = it.layout.error != null
        }
        if (listOfLayoutInput.all { it.layout.error == null }) {
            // The comparison is exact and case-sensitive, and the current password takes no part
            // in it.
            if (listOfLayoutInput[1].inputText == listOfLayoutInput[2].inputText) {
                viewBinding.infoLoginResetValidateButton.isEnabled = true
            } else {
                viewBinding.errorText.visibility = View.VISIBLE
                viewBinding.errorText.text = try {
                    this.findCommonActivity()?.resources?.getText(R.string.info_validate_error_new_not_matching) as String?
                } catch (_: Throwable) { null }
            }
        }
    }

    /**
     * Success and failure both go to showPasswordResetCompletion, with a null failure meaning
     * success.
     */
    private fun requestPasswordReset(email: String) {
        ResetPasswordSender(object : ResultCallback3<Boolean> {
            override fun success(response: Boolean?) = showPasswordResetCompletion(null)
            override fun onFailure(appError: AppFailure) = showPasswordResetCompletion(appError)
        }).execute(email)
    }

    private fun showPasswordResetCompletion(error: AppFailure?) {
        hideLoading()
        if (error == null) {
            ModalResetPassword.show(activity, ModalResetPassword.ModalResetPasswordType.SUCCESS_SEND_RESET) { }
        } else {
            // The modal shows the message that FailureParser derives from the failure.
            ModalRequestError.show(activity, FailureParser.fromAppFailure(error).finalMessage, null, false)
        }
    }

    private fun showUpdateResult(error: AppFailure?) {
        hideLoading()
        if (error == null) {
            // Dismissing the success modal navigates up and leaves this screen, if a nav
            // controller is found.
            ModalResetPassword.show(activity, ModalResetPassword.ModalResetPasswordType.SUCCESS_UPDATE) { this.findNavControllerSafe()?.navigateUp() }
        } else {
            ModalRequestError.show(activity, FailureParser.fromAppFailure(error).finalMessage, null, false)
        }
    }

    /**
     * Posts to the activity's UI thread so request callbacks can call it, and does nothing when
     * the fragment has no activity.
     */
    fun hideLoading() {
        activity?.runOnUiThread {
            viewBinding.loadingGroup.visibility = View.INVISIBLE
            viewBinding.loadingImage.visibility = View.GONE
            (viewBinding.loadingImage.drawable as? Animatable)?.stop()
        }
    }

    /**
     * Pairs a field's layout and text box with the string resource shown when that field is blank.
     */
    data class LayoutInput(
        val layout: TextInputLayout,
        val input: EditText,
        val error: Int = R.string.info_password_error_missing_new,
    ) : Serializable {
        /**
         * A null Editable becomes an empty string, so blank checks and comparisons never see null.
         */
        val inputText: String get() = input.text?.toString().orEmpty() }

    /**
     * The loading overlay is shown before the host check, and the animation starts only if the
     * drawable is Animatable.
     */
    private fun submitNewPassword() {
        viewBinding.loadingGroup.visibility = View.VISIBLE
        viewBinding.loadingImage.visibility = View.VISIBLE
        viewBinding.loadingImage.bringToFront()
        (viewBinding.loadingImage.drawable as? Animatable)?.start()

        // Only a non-tablet CommonActivity host can run the password update
        val testActivity = try {
            // checkNotNull throws when the host is not a CommonActivity, and the catch turns that
            // into null, as does a dead activity, so no request is sent.
            checkNotNull(activity as? CommonActivity).takeUnless { isActivityDead(it) }
        } catch (_: Throwable) { null }

        testActivity?.let { activity ->
            val oldPassword = DataManager.encryptPassword(viewBinding.infoLoginResetPasswordField.text.toString())
            val newPassword = DataManager.encryptPassword(viewBinding.infoLoginResetNewPasswordField.text.toString())
            // Runs in two steps: the server update, then on success saveLocalPassword with the
            // same encrypted new password. A failure in either step goes to showUpdateResult with
            // its error.
            DataManager.updatePassword(
                oldPassword, newPassword,
                object : ResultCallback3<Any> {
                    override fun success(response: Any?) {
                        DataManager.saveLocalPassword(newPassword, object : ResultCallback3<User> {
                            override fun success(response: User?) = showUpdateResult(null)
                            override fun onFailure(appError: AppFailure) = showUpdateResult(appError)
                        })
                    }
                    override fun onFailure(appError: AppFailure) = showUpdateResult(appError)
                },
            )
        }
    }
}
