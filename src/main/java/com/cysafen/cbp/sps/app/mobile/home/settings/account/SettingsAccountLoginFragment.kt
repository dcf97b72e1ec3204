/*
 * Settings screen showing the login email and user ID rows, with actions for resetting the
 * password or opening a support link, copying the login details, and logging out. onViewCreated
 * builds one row per entry in informationTypes, then sets which controls are visible from
 * FeatureFlags and the current user's role. Password reset runs in sequence: a confirmation modal,
 * then a ResetPasswordSender request, then a success or error modal chosen from the request's
 * callback. Logout also waits for a confirmation modal before calling logout on the hosting
 * CommonActivity.
 */
package com.cysafen.cbp.sps.app.mobile.home.settings.account

import com.cysafen.cbp.sps.app.helpers.FailureParser
import com.cysafen.cbp.sps.app.helpers.copyToClipboard
import com.cysafen.cbp.sps.app.helpers.isActivityDead
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.databinding.FragmentSettingsLoginBinding
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.modal.ModalLogout
import com.cysafen.cbp.sps.app.modal.ModalRequestError
import com.cysafen.cbp.sps.app.modal.ModalResetPassword
import com.cysafen.cbp.sps.app.request.ResetPasswordSender
import com.cysafen.cbp.sps.app.shared.DataManager
import ui.FeatureFlags
import ui.ResultCallback3
import ui.BrowserLauncher
import ui.UrlProvider

class SettingsAccountLoginFragment: Fragment(R.layout.fragment_settings_login) {

    companion object{
        fun create(): SettingsAccountLoginFragment = SettingsAccountLoginFragment()
    }

    /**
     * Bound to the fragment's view, so it is valid only while that view exists; it is first used
     * in onViewCreated.
     */
    private val viewBinding : FragmentSettingsLoginBinding by viewBinding(FragmentSettingsLoginBinding::bind)

    /**
     * Only reachable when UPDATE_PASSWORD_SUPPORTED is false, because its button is made visible
     * only in that branch.
     */
    private fun showResetPasswordDialog() {
        val modal = ModalResetPassword
        modal.show(
            activity,
            ModalResetPassword.ModalResetPasswordType.CONFIRM_RESET
        ) {
            sendResetPasswordRequest()
        }
    }

    private fun sendResetPasswordRequest() {
        // Both callback paths end in showPasswordResetResult. A failure is passed through, and any
        // success result, including null or false, is treated as sent.
        val sender = ResetPasswordSender(object : ResultCallback3<Boolean>{
            override fun onFailure(failure: AppFailure) {
                showPasswordResetResult(failure)
            }

            override fun success(result: Boolean?) {
                showPasswordResetResult(null)
            }
        })
        sender.execute()
    }

    /**
     * A null failure means the request succeeded; anything else is turned into a readable message
     * by FailureParser.
     */
    private fun showPasswordResetResult(failure: AppFailure?) {
        if(failure == null) {
            ModalResetPassword.show(
                activity,
                ModalResetPassword.ModalResetPasswordType.SUCCESS_SEND_RESET
            ) {}
        } else {
            ModalRequestError.show(activity, FailureParser.fromAppFailure(failure).finalMessage)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read once here; it is used only to decide whether the logout button is shown.
        val user = DataManager.currentUser

        val informationTypes = listOf(
            SettingsAccountInformationType.USER_EMAIL,
            SettingsAccountInformationType.USER_ID,
        )

        // When the fragment has no activity, no rows are added. The first row gets false for the
        // third setup argument and every later row gets true.
        activity?.let { activity ->
            informationTypes.forEachIndexed { index, type ->
                viewBinding.loginInfoContainer.addView(SettingsAccountInformationItem(activity).also { view ->
                    view.setup(activity, type, index != 0)
                })
            }
        }

        // The two branches are exact opposites: the update path shows the update button, support
        // link and hint, while the other path shows only the reset-request button.
        if (FeatureFlags.UPDATE_PASSWORD_SUPPORTED) {
            viewBinding.updatePasswordButton.visibility = View.VISIBLE
            viewBinding.informationLoginParamsButton.visibility = View.GONE
            viewBinding.informationLoginParams.visibility = View.VISIBLE
            viewBinding.updatePasswordHint.visibility = View.VISIBLE
        } else {
            viewBinding.updatePasswordButton.visibility = View.GONE
            viewBinding.informationLoginParamsButton.visibility = View.VISIBLE
            viewBinding.informationLoginParams.visibility = View.GONE
            viewBinding.updatePasswordHint.visibility = View.GONE
        }

        viewBinding.informationLoginParamsButton.setSafeOnClickListener {
            showResetPasswordDialog()
        }

        // The safe cast passes null to BrowserLauncher when the host is not a CommonActivity.
        viewBinding.informationLoginParams.setSafeOnClickListener { BrowserLauncher.open(activity as? CommonActivity, UrlProvider.supportUrl()) }

        viewBinding.copyLoginParamsLayout.visibility =
            if (FeatureFlags.SHOW_COPY_BUTTON_LOGIN_PARAMS) View.VISIBLE else View.GONE

        // joinToString uses its default ", " separator and this uses ": " after each label, giving
        // "<label1>: <value1>, <label2>: <value2>". That differs from the " : " format in
        // SettingsAccountInformationType.copyToClipboard.
        viewBinding.copyLoginParamsLayout.setSafeOnClickListener {
            (informationTypes.joinToString { "${getText(it.label)}: ${it.displayValue}" }).copyToClipboard(activity)
        }

        val logoutButton = viewBinding.logoutButton

        logoutButton.setSafeOnClickListener {
            ModalLogout.show(activity) {
                // Any failure while resolving the hosting activity silently skips the logout
                val commonActivity = try {
                    // checkNotNull throws when the host is not a CommonActivity, and the catch
                    // maps that to null. takeIf also yields null when isActivityDead reports the
                    // activity as dead.
                    checkNotNull(activity as? CommonActivity).takeIf { !isActivityDead(it) }
                } catch (e: Throwable) {
                    null
                }
                commonActivity?.logout(trySave = true, hard = true)
            }
        }

        // Visible only when a user exists, isElevatedRole is true and ALLOW_HARD_LOGOUT is on. A
        // null user hides the button.
        logoutButton.visibility =
            if (user?.isElevatedRole == true && FeatureFlags.ALLOW_HARD_LOGOUT) View.VISIBLE else View.GONE

    }

}
