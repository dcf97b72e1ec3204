/*
 * Asks the signed-in user to confirm their identity before cancelling or refunding a receipt
 * passed in through navigation arguments, then carries out or hands off that action. onViewCreated
 * checks that a user exists and that the receipt allows the requested action. It then either
 * starts an Azure single sign-on or wires a password form whose submit goes through submitLogin to
 * LoginSender. A confirmed user reaches handleUser, which sends refunds to a refund screen and
 * sends cancellations through a confirmation modal to SoftPOSHelper.cancelTransaction. setLoading
 * swaps the confirm button for an animated loader, and login errors, cancellation failures and a
 * dismissed confirmation call it with false to bring the button back.
 */
package com.cysafen.cbp.sps.app.mobile.home.receiptHistory

import com.cysafen.cbp.sps.app.helpers.findNavControllerSafe
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback
import com.cysafen.cbp.sps.app.helpers.findCommonActivity
import com.cysafen.cbp.sps.app.helpers.focusAndShowKeyboard
import com.cysafen.cbp.sps.app.helpers.isActivityDead
import com.cysafen.cbp.sps.app.helpers.isFragmentUsable
import com.cysafen.cbp.sps.app.helpers.navigateSafely
import com.cysafen.cbp.sps.app.helpers.scheduleDispatchTask
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import com.cysafen.cbp.sps.app.helpers.startAnimatedDrawable
import android.graphics.Paint
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.activity.MainActivity
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.FailureParser
import com.cysafen.cbp.sps.app.helpers.hideKeyboardIfVisible
import com.cysafen.cbp.sps.app.modal.ModalActionConfirmation
import com.cysafen.cbp.sps.app.modal.ModalRequestError
import com.cysafen.cbp.sps.app.modal.ModalResetPassword
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.request.LoginSender
import com.cysafen.cbp.sps.app.request.ResetPasswordSender
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import ui.ActionAuthenticationFragmentArgs
import ui.ActionAuthenticationFragmentDirections
import ui.FeatureFlags
import com.cysafen.cbp.sps.app.databinding.FragmentActionAuthenticationBinding
import ui.ReceiptHistoryFragmentDirections
import ui.ResultCallback3

/**
 * The Fragment constructor inflates the layout, and viewBinding binds to that existing view
 * instead of inflating again.
 */
class ActionAuthenticationFragment : Fragment(R.layout.fragment_action_authentication) {
    private val args: ActionAuthenticationFragmentArgs by navArgs()
    private val viewBinding: FragmentActionAuthenticationBinding by viewBinding(FragmentActionAuthenticationBinding::bind)
    /**
     * Read once when the fragment is constructed, so a user signed in later is not seen here; the
     * single sign-on callback reads DataManager.currentUser again instead.
     */
    private val user = DataManager.currentUser
    /**
     * receiptParent and type are set in onViewCreated only after the user and action checks pass.
     * Every listener that reads them is registered after that point, so an early return leaves no
     * listener that could touch them uninitialized.
     */
    private lateinit var receiptParent: Receipt
    private lateinit var type: ActionAuthenticationType

    override fun onResume() {
        super.onResume()
        // Each resume, for example after coming back from the refund screen, shows the confirm
        // button and hides the loader, since navigating away leaves setLoading(true) in effect.
        setLoading(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a current user there is nothing to authenticate against, so the screen is popped
        // and no views are wired.
        if (user == null) {
            findNavControllerSafe()?.popBackStack()
            return
        }
        receiptParent = args.receipt
        // The requested action is taken only when the receipt permits it: CANCEL needs
        // isCancellable and REFUND needs isRefundable. For example, a REFUND request on a receipt
        // whose isRefundable is false falls to the else branch, which pops the screen and yields
        // null so the elvis returns.
        val authenticationType = when {
            receiptParent.isCancellable && args.actionType == ActionAuthenticationType.CANCEL -> {
                ActionAuthenticationType.CANCEL
            }
            receiptParent.isRefundable && args.actionType == ActionAuthenticationType.REFUND -> {
                ActionAuthenticationType.REFUND
            }
            else -> {
                findNavControllerSafe()?.popBackStack()
                null
            }
        } ?: return
        type = authenticationType

        // With single sign-on the password form is never wired: the MainActivity login runs and,
        // when it calls back, the freshly read current user goes to handleUser. If the activity is
        // not a live MainActivity, or the check throws, nothing starts.
        if (FeatureFlags.IS_AZURE_SSO) {
            val mainActivity = try {
                (activity as? MainActivity)?.takeIf { !isActivityDead(it) }
            } catch (e: Throwable) {
                null
            }
            mainActivity?.startAzureLogin {
                val result = DataManager.currentUser
                if (result != null) {
                    handleUser(user = result)
                }
            }
            return
        }

        // For elevated-role users the password2 field is locked and filled with their email.
        if (user!!.isElevatedRole) {
            viewBinding.password2.apply {
                isEnabled = false
                setText(user.email)
            }
        }

        viewBinding.password.apply {
            setAutofillHints(View.AUTOFILL_HINT_PASSWORD)
            // A key-down of Enter submits and consumes the event; other keys return false so the
            // field handles them.
            setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    submitLogin()
                    return@setOnKeyListener true
                }
                false
            }
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
                // The confirm button is enabled only while the text holds a non-blank character,
                // so an empty or spaces-only password cannot be submitted with the button.
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    viewBinding.confirmButton.isEnabled = !text.isNullOrBlank()
                }
                override fun afterTextChanged(s: Editable?) {}
            })
        }

        // title is null when the resource can't be read as a String
        viewBinding.title.text = try {
            findCommonActivity()?.resources?.getText(type.confirmPasswordText) as String?
        } catch (e: Throwable) {
            null
        }
        viewBinding.forgotPassword.apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // The reset link is hidden while DataManager.pendingSync is true.
            visibility = if (DataManager.pendingSync) View.GONE else View.VISIBLE
            setSafeOnClickListener { resetPassword() }
        }

        // onResume runs after this and calls setLoading(false), which hides the loader and stops
        // its animation, so the form first appears with the button.
        viewBinding.loader.drawable.startAnimatedDrawable(this)
        viewBinding.confirmButton.apply {
            setSafeOnClickListener { submitLogin() }
            // Stays disabled until the text watcher sees a non-blank password.
            isEnabled = false
        }
        // Focus is requested 250 ms later through scheduleDispatchTask under the key
        // "SHOW_KEYBOARD", then moved onto the UI thread before views are touched. Elevated users,
        // whose password2 is locked, get focus on password; others get it on password2.
        scheduleDispatchTask("SHOW_KEYBOARD", 250L) {
            activity?.runOnUiThread {
                if (user!!.isElevatedRole) viewBinding.password.focusAndShowKeyboard() else viewBinding.password2.focusAndShowKeyboard()
            }
        }
    }

    private fun submitLogin() {
        hideKeyboardIfVisible()
        // The login uses the email of the user captured at construction, not the text of
        // password2. Without a user or a receipt id nothing is sent and loading is not started.
        val email = user?.email ?: return

        // Only the encrypted form of the password field's text is passed to LoginSender.
        val password = DataManager.encryptPassword(viewBinding.password.text.toString())
        val itemId = receiptParent.id ?: return

        // Loading stays on until showError, a dismissed cancel confirmation or onResume turns it
        // off.
        setLoading(true)
        LoginSender(object : ResultCallback3<User> {
            override fun success(result: User?) {
                // A success that arrives after detach is dropped. The failure path does the same.
                if (!isFragmentUsable()) return
                activity?.runOnUiThread {
                    when {
                        result != null -> handleUser(user = result)
                        else -> {
                            val errorMessage = getString(R.string.error_refund_no_user)
                            showError(errorMessage)
                        }
                    }
                }
            }

            override fun failure(failure: AppFailure) {
                if (!isFragmentUsable()) return
                activity?.runOnUiThread {
                    val error = failure.error
                    val errorMessage = when {
                        // Wrong credentials get a fixed message; any other error is turned into
                        // text by FailureParser in the Payment context.
                        error == AppFailure.AppError.InvalidAuthentication -> getString(R.string.error_login_invalidCredentials)
                        else -> {
                            FailureParser.fromAppFailure(failure, FailureParser.FailureContext.Payment).finalMessage
                        }
                    }
                    // For BackendResponseError the failure's safeMessage is added on a second
                    // line, so the parsed message is followed by a newline and that text.
                    showError(
                        if (error == AppFailure.AppError.BackendResponseError) {
                            "$errorMessage\n${failure.safeMessage}"
                        } else {
                            errorMessage
                        }
                    )
                }
            }
        }).loginForAction(email, password, itemId)
    }

    private fun resetPassword() {
        ModalResetPassword.show(
            activity,
            type = ModalResetPassword.ModalResetPasswordType.CONFIRM_RESET,
            onValidate = { contact -> sendResetPassword() },
        )
    }

    private fun sendResetPassword() {
        ResetPasswordSender(object : ResultCallback3<Boolean> {
            // Any success result, including false or null, shows the sent-confirmation modal.
            override fun success(result: Boolean?) {
                showPasswordResetCompletion(failure = null)
            }
            override fun failure(failure: AppFailure) {
                showPasswordResetCompletion(failure)
            }
        }).execute()
    }

    // show login error and reactivate button
    private fun showError(errorMessage: String) {
        viewBinding.errorText.apply {
            visibility = View.VISIBLE
            text = errorMessage
        }
        setLoading(isLoading = false)
    }

    private fun showPasswordResetCompletion(failure: AppFailure?) {
        // A null failure means success: a modal confirms the reset was sent, with nothing to do on
        // validate. Otherwise the parsed failure text goes to an error modal without an
        // explanation.
        if (failure == null) {
            ModalResetPassword.show(
                activity,
                type = ModalResetPassword.ModalResetPasswordType.SUCCESS_SEND_RESET,
                onValidate = {}
            )
        } else {
            val failureMessage = FailureParser.fromAppFailure(failure).finalMessage
            ModalRequestError.show(activity, failureMessage, showExplain = false)
        }
    }

    private fun handleUser(user: User) {
        // After onViewCreated, type can only be REFUND or CANCEL, so the else branch does nothing.
        when (type) {
            ActionAuthenticationType.REFUND -> refund(user)
            ActionAuthenticationType.CANCEL -> actionToCancel(user)
            else -> {}
        }
    }

    private fun setLoading(isLoading: Boolean) {
        // When loading, the confirm button is removed and the loader shown and animated; the
        // reverse happens when not loading. Nothing happens if the fragment has no activity.
        activity?.runOnUiThread {
            viewBinding.confirmButton.visibility = if (isLoading) View.GONE else View.VISIBLE
            viewBinding.loader.apply {
                visibility = if (isLoading) View.VISIBLE else View.GONE
                when {
                    isLoading -> (drawable as? Animatable)?.start()
                    else -> (drawable as? Animatable)?.stop()
                }
            }
        }
    }

    private fun actionToCancel(user: User) {
        // Confirming starts runCancel; the second lambda turns loading off so the confirm button
        // returns when the user backs out.
        ModalActionConfirmation.show(
            activity,
            ActionAuthenticationType.CANCEL,
            { runCancel(user) },
            { setLoading(isLoading = false) }
        )
    }

    private fun runCancel(user: User) {
        val commonActivity = try {
            (activity as? CommonActivity)?.takeIf { !isActivityDead(it) }
        } catch (e: Throwable) {
            null
        }
        // Up-navigation on the host is blocked before the transaction starts. showFailureModal
        // clears it on failure, and success clears it before terminateCancellation.
        commonActivity?.navigateUpBlocked = true

        SoftPOSHelper.cancelTransaction(receiptParent, user, object : ResultCallback {
            override fun success(info: Any?) {
                // The activity is looked up again when the result arrives; with no live
                // CommonActivity the result is dropped.
                val parentActivity = try {
                    (activity as? CommonActivity)?.takeIf { !isActivityDead(it) }
                } catch (e: Throwable) {
                    null
                } ?: return
                val outcome = info as TransactionOutcome
                val cancelReceipt = DataManager.createReceiptFromOutcome(parentActivity, outcome)
                // While a sync is pending, the activity is closed with the new receipt and
                // terminateCancellation is skipped.
                if (DataManager.pendingSync) {
                    parentActivity.close(cancelReceipt)
                    return
                }
                parentActivity.navigateUpBlocked = false
                DataManager.terminateCancellation(outcome, receiptParent, parentActivity) { result ->
                    // The callback gets (receipt, cancellation); the cancellation is shown.
                    val receipt = result?.second ?: return@terminateCancellation
                    // If the fragment became unusable while terminateCancellation ran, no
                    // navigation is done.
                    if (!isFragmentUsable()) return@terminateCancellation
                    parentActivity.runOnUiThread {
                        // cancelled is true when the back stack could be popped to
                        // receiptHistoryFragment; the cancellation's detail is then opened on top
                        // of the list. Otherwise the stack is popped to
                        // receiptHistoryDetailFragment instead.
                        val cancelled = findNavControllerSafe()?.popBackStack(R.id.receiptHistoryFragment, false) ?: false
                        if (cancelled) {
                            navigateSafely(ReceiptHistoryFragmentDirections.toReceiptDetail(receipt))
                        } else {
                            findNavControllerSafe()?.popBackStack(R.id.receiptHistoryDetailFragment, false)
                        }
                    }
                }
            }

            override fun failure(failure: Failure) {
                // Only the failure message reaches the modal.
                showFailureModal(failure.message)
            }
        })
    }

    private fun showFailureModal(failureMessage: String?) {
        val commonActivity = try {
            (activity as? CommonActivity)?.takeIf { !isActivityDead(it) }
        } catch (e: Throwable) {
            null
        }
        // Clears the block set in runCancel and restores the confirm button before the error modal
        // appears.
        commonActivity?.navigateUpBlocked = false
        setLoading(isLoading = false)
        ModalRequestError.show(activity, failureMessage)
    }

    private fun refund(user: User) {
        // Editable receipts go to the edit-refund screen and others to the plain refund screen.
        // Both get the receipt id, or -1 when it is null, together with the confirmed user's id.
        val navAction = if (receiptParent.isEditable) {
            ActionAuthenticationFragmentDirections.actionToEditRefund(idTransaction = receiptParent.id ?: -1, idUser = user.id)
        } else {
            ActionAuthenticationFragmentDirections.actionToRefund(idTransaction = receiptParent.id ?: -1, idUser = user.id)
        }
        navigateSafely(navAction)
    }
}
