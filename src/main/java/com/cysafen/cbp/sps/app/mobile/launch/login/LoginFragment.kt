/*
 * Runs the login screen: the fields are checked through LoginViewModel, location is checked
 * through the host CommonActivity, and then LoginManager.loginUser is called with this fragment as
 * the listener. A successful login yields merchants. One merchant is used directly or picked by
 * the user, and loginWithMerchant then starts the SDK and listens to Reporting. When the state
 * machine reaches Eligible, the onboarding mode cached in uiState picks the navigation target.
 * Every error message goes through showErrorWithAction, which also hides the loading view. The
 * static listener slots on Reporting and LoginManager are released in onDestroy, but only while
 * they still point at this instance.
 */
package com.cysafen.cbp.sps.app.mobile.launch.login

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.activity.SplashActivity
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.FailureParser
import com.cysafen.cbp.sps.app.helpers.FailureParser.FailureContext
import com.cysafen.cbp.sps.app.helpers.Reporting
import com.cysafen.cbp.sps.app.helpers.collectLatestLifecycleFlow
import com.cysafen.cbp.sps.app.helpers.highlightSubstring
import com.cysafen.cbp.sps.app.helpers.hideKeyboardFromView
import com.cysafen.cbp.sps.app.helpers.findCommonActivity
import com.cysafen.cbp.sps.app.helpers.isFragmentUsable
import com.cysafen.cbp.sps.app.helpers.isActivityDead
import com.cysafen.cbp.sps.app.helpers.navigateSafely
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import com.cysafen.cbp.sps.app.helpers.startAnimatedDrawable
import com.cysafen.cbp.sps.app.mobile.FullScreenBottomSheetFragment
import com.cysafen.cbp.sps.app.mobile.home.legal.LegalFragment
import com.cysafen.cbp.sps.app.mobile.home.legal.LegalFragmentType
import com.cysafen.cbp.sps.app.modal.ModalLoginSelect
import com.cysafen.cbp.sps.app.modal.ModalResetPassword
import com.cysafen.cbp.sps.app.modal.ModalResetPassword.ModalResetPasswordType
import com.cysafen.cbp.sps.app.model.Merchant
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.shared.CustomConfigManager
import com.cysafen.cbp.sps.app.shared.LoginManager
import com.cysafen.cbp.sps.app.shared.SharedPrefsManager
import com.cysafen.cbp.sps.app.shared.SharedPrefsManager.PrefsKey
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine
import ui.BrowserLauncher
import com.cysafen.cbp.sps.app.BuildConfig
import com.cysafen.cbp.sps.app.databinding.FragmentLoginBinding
import ui.LegalFragmentArgs
import ui.LegalsNavigator
import ui.LegalsNavigatorHost
import common.LoginFragmentDirections
import ui.StateListener
import ui.LoginState

class LoginFragment : Fragment(R.layout.fragment_login),
    LoginManager.LoginListener,
    LegalsNavigatorHost,
    StateListener {
    private val viewModel by viewModels<LoginViewModel>()
    private val viewBinding by viewBinding(FragmentLoginBinding::bind, onViewDestroyed = { locationReady = true })
    private var locationReady = false
    /**
     * Latest state collected from the view model. It stays null until the first emission, and
     * onStateChanged reads its onBoardingMode, so an Eligible state arriving before any emission
     * navigates nowhere.
     */
    private var uiState: LoginState? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The chain yields null when the host is not a SplashActivity or is dead, and keepOnScreen
        // is then left untouched.
        runCatching {
            requireNotNull(activity as? SplashActivity).takeUnless { isActivityDead(it) }
        }.getOrNull()?.let {
            it.keepOnScreen = false
        }

        observeUiEvents()
        observeUiState()

        // Taps on the background containers, not just on the fields, dismiss the soft keyboard.
        listOf<View>(view, viewBinding.loginMainLayout, viewBinding.loginScrollview, viewBinding.loginContent)
            .forEach { localView ->
                localView.setSafeOnClickListener { context?.hideKeyboardFromView(it) }
            }

        with(CustomConfigManager) { viewBinding.loginLogo.showImage("ic_splashscreen") }

        viewBinding.forgotPasswordText.apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setSafeOnClickListener {
                // The modal collects an email and passes it to sendResetPassword. The confirmation
                // dialog appears later, when observeUiEvents receives PasswordResetSent.
                ModalResetPassword.show(
                    activity = activity,
                    type = ModalResetPasswordType.WITH_EMAIL,
                    onValidate = { email ->
                        viewModel.sendResetPassword(email)
                    }
                )
            }
        }

        viewBinding.loginLoginButton.setSafeOnClickListener { triggerLogin() }

        viewBinding.usernameField.setAutofillHints(View.AUTOFILL_HINT_USERNAME)
        viewBinding.passwordField.apply {
            setAutofillHints(View.AUTOFILL_HINT_PASSWORD)
            // Enter on the password field hides the keyboard and submits the form
            setOnKeyListener { view, keyCode, event ->
                if ((event.action == KeyEvent.ACTION_DOWN)
                    && (keyCode == KeyEvent.KEYCODE_ENTER)
                ) {
                    // Without a CommonActivity the keyboard stays open, but the login below still
                    // runs.
                    findCommonActivity()?.let { activity ->
                        val inputMethodManager =
                            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                        view?.windowToken?.let { inputMethodManager?.hideSoftInputFromWindow(it, 0) }
                    }
                    triggerLogin()
                    // Returning true consumes the Enter key so the field does not handle it as
                    // well.
                    true
                } else false
            }
        }

        // Runs after the binding is in use, because it writes into errorText.
        showPendingFailure()
        adaptUiWithBuildConfigs()
    }

    // Shows a failure left by a previous login attempt, then clears it
    private fun showPendingFailure() {
        // The stored failure is cleared before it is shown, so it appears only once even if the
        // view is created again.
        val pendingFailure = LoginManager.parserListener ?: return
        LoginManager.parserListener = null
        showErrorWithAction(
            FailureParser.fromHolder(pendingFailure, FailureContext.Login).finalMessage
        )
    }

    /**
     * Each flag only switches a view to VISIBLE and never hides one, so when a flag is off the
     * layout's default visibility applies.
     */
    private fun adaptUiWithBuildConfigs() {
        viewBinding.appNameText.text = activity?.getString(R.string.app_name)

        if (BuildConfig.SHOW_DJM_LOGO || BuildConfig.SHOW_DJM_POWERED_LOGIN) viewBinding.djmLogo.visibility =
            View.VISIBLE
        // Example: SHOW_POWERED_BY true with SHOW_DJM_LOGO and SHOW_DJM_POWERED_LOGIN both false
        // leaves poweredByView as the layout set it.
        if ((BuildConfig.SHOW_POWERED_BY && BuildConfig.SHOW_DJM_LOGO) || BuildConfig.SHOW_DJM_POWERED_LOGIN) viewBinding.poweredByView.visibility =
            View.VISIBLE
        if (BuildConfig.SHOW_REGISTER_BUTTON) {
            viewBinding.registerButton.apply {
                setSafeOnClickListener {
                    openRegisterPage()
                }
                visibility = View.VISIBLE
            }
        }
        if (BuildConfig.MUST_ACCEPT_CGU_AT_LOGIN) {
            showCguCheckbox()
        }
        if (BuildConfig.SETTING_SHOW_LEGALS) {
            viewBinding.legalsText.apply {
                visibility = View.VISIBLE
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                setSafeOnClickListener { showLegals() }
            }
        }
    }

    /**
     * Strips every whitespace character anywhere in the string, not only at the ends: " a b\t"
     * becomes "ab".
     */
    private fun String.removeWhitespace(): String = filterNot(Char::isWhitespace)

    private fun triggerLogin() {
        // Clears the previous banner, hides loading and resets the field errors before validation,
        // so stale messages do not stay on screen.
        showErrorWithAction(null)
        clearFieldErrors()

        val cleanedUsername = viewBinding.usernameField.text.toString().removeWhitespace()
        val cleanedPassword = viewBinding.passwordField.text.toString().removeWhitespace()

        // Only a null result continues to the login. This method does not display a returned error
        // itself.
        val validationError =
            viewModel.validateLogin(cleanedUsername, cleanedPassword, viewBinding.cguCheckbox.isChecked)

        if (validationError == null) {
            runCatching {
                // Both the GPS check and the login need a live CommonActivity. If there is none,
                // the chain yields null and no login starts.
                requireNotNull(activity as? CommonActivity).takeUnless(::isActivityDead)
            }.getOrNull()
                ?.checkIfGPSIsEnabled { gpsEnabled ->
                    if (!gpsEnabled) {
                        showErrorWithAction(getString(R.string.error_security_device_location_notFound))
                    } else {
                        showLoading()
                        // The raw field text is passed on, and loginWithCredentials strips the
                        // whitespace again itself.
                        loginWithCredentials(
                            viewBinding.usernameField.text.toString(),
                            viewBinding.passwordField.text.toString()
                        )
                    }
                }
        }
    }

    private fun loginWithCredentials(username: String, password: String) {
        val activity = findCommonActivity() ?: return
        // The outcome comes back through onLoginSucceeded, onLoginFailed or onSdkFailure on this
        // fragment. remember follows the remember-me checkbox.
        LoginManager.loginUser(
            username = username.removeWhitespace(),
            password = password.removeWhitespace(),
            remember = viewBinding.rememberMeCheckbox.isChecked,
            activity = activity,
            listener = this
        )
    }

    private fun loginWithMerchant(user: User, merchant: Merchant) {
        // Registers this fragment so Reporting state changes reach onStateChanged. The listener is
        // removed again once the state reaches Eligible or the fragment is destroyed.
        Reporting.eventListener = this
        // initSdk reports back through this fragment's listener methods, such as onSdkFailure.
        findCommonActivity()?.let { activity ->
            LoginManager.initSdk(user, merchant, activity, this)
        }
    }

    private fun showFormError(error: LoginViewModel.FormError) {
        // AUTO_TIME_DISABLED and CGU_NOT_CHECK show the banner and return early. The email and
        // password cases yield a layout and a string id, which the line after the when applies.
        val (layout, textId) = when (error) {
            LoginViewModel.FormError.AUTO_TIME_DISABLED -> {
                // The intent becomes the banner's tap action, so tapping the message opens the
                // system date settings.
                val intent = Intent(Settings.ACTION_DATE_SETTINGS)
                showErrorWithAction(
                    getString(R.string.error_login_time_synchronisation),
                    intent
                )
                return
            }

            LoginViewModel.FormError.CGU_NOT_CHECK -> {
                val cguError = getString(R.string.error_login_cgu_not_checked)
                showErrorWithAction(cguError)
                return
            }

            LoginViewModel.FormError.EMAIL_NOT_VALID -> {
                viewBinding.emailLayout.isErrorEnabled = true
                viewBinding.emailLayout to R.string.global_invalidEmail
            }

            LoginViewModel.FormError.PASSWORD_EMPTY -> {
                viewBinding.passwordLayout.isErrorEnabled = true
                viewBinding.passwordLayout to R.string.global_invalidPassword
            }
        }

        layout.error = getString(textId)
    }

    private fun observeUiState() {
        // Each emission is cached first. Then the form error, the stored login and the host
        // selection are applied in that order.
        collectLatestLifecycleFlow(viewModel.state) { state ->
            uiState = state

            state.formError?.let(::showFormError)
            // The stored login fills the field only while it is empty. This keeps repeated state
            // emissions from overwriting typed text.
            state.userLogin?.let(::prefillUsername)
            // The host row appears only when both the list and the current host are present.
            if (state.hosts != null && state.host != null) {
                showHost(state.host, state.hosts)
            }
        }
    }

    private fun observeUiEvents() {
        collectLatestLifecycleFlow(viewModel.events) { event ->
            when (event) {
                is LoginViewModel.UiEvents.PasswordResetSent -> showPasswordResetDialog()
            }
        }
    }

    private fun navigateOnBoarding(mode: LoginViewModel.OnBoardingMode) {
        // WITHOUT_LOADING saves OnboardingShown as true while the target is built, before
        // navigating. WITH_LOADING navigates without saving anything. Any other mode gives null,
        // and no navigation happens.
        val target = when (mode) {
            LoginViewModel.OnBoardingMode.WITHOUT_LOADING ->
                LoginFragmentDirections.loginToOnBoardingWithoutLoading().also {
                    SharedPrefsManager.save(
                        true,
                        PrefsKey.OnboardingShown
                    )
                }

            LoginViewModel.OnBoardingMode.WITH_LOADING ->
                LoginFragmentDirections.loginToOnBoardingLoadingFragment()

            else -> null
        }

        if (target != null) {
            navigateSafely(target)
        }
    }

    override fun onLoginSucceeded(user: User, entities: List<Merchant>) {
        // Exactly one merchant is used directly. With several merchants and MULTI_MERCHANT_LOGIN
        // off, the first is used: three merchants give entities[0]. Several merchants with the
        // flag on, or an empty list, go to the picker.
        if (entities.size == 1 || (!BuildConfig.MULTI_MERCHANT_LOGIN && entities.size > 1)) {
            loginWithMerchant(user, entities[0])
        } else {
            selectStore(user, entities)
        }
    }

    override fun onCompleted() {
        // Returns when the fragment is not usable. Otherwise the hand-off goes to
        // openMainOrDemoActivity, but only on a live CommonActivity.
        if (!isFragmentUsable()) return
        runCatching {
            requireNotNull(activity as? CommonActivity).takeUnless(::isActivityDead)
        }.getOrNull()
            ?.openMainOrDemoActivity()
    }

    override fun onStateChanged(state: StateMachine.State) {
        when (state) {
            // The listener is unregistered first so later states cannot trigger navigation a
            // second time. Then the mode from the cached uiState decides the target.
            StateMachine.State.Eligible -> {
                Reporting.eventListener = null
                uiState?.onBoardingMode?.let(::navigateOnBoarding)
            }

            else -> Unit
        }
    }

    override fun onDestroy() {
        // Identity checks keep this from clearing a listener that another instance registered in
        // the meantime.
        if (Reporting.eventListener === this) Reporting.eventListener = null
        if (LoginManager.listener === this) LoginManager.listener = null
        super.onDestroy()
    }

    override fun onLoginFailed(failure: AppFailure) {
        // Returns when isFragmentUsable is false, because the banner needs the view. Otherwise the
        // failure is parsed in the Login context into one message.
        if (!isFragmentUsable()) return
        showErrorWithAction(
            FailureParser.fromAppFailure(failure, FailureContext.Login).finalMessage
        )
    }

    override fun onSdkFailure(failure: Failure) {
        if (!isFragmentUsable()) return
        showErrorWithAction(
            FailureParser.fromFailure(failure, FailureContext.Login).finalMessage
        )
    }

    private fun openRegisterPage() {
        if (BuildConfig.SHOW_REGISTER_BUTTON) {
            runCatching {
                // The URL comes from a string resource read through the host CommonActivity.
                // runCatching turns a lookup failure into null.
                findCommonActivity()?.resources?.getText(R.string.register_url) as String?
            }.getOrNull().let { Uri.parse(it) }.apply { startActivity(Intent(Intent.ACTION_VIEW, this)) }
        }
    }

    private fun prefillUsername(username: String) {
        // Fills the field only while it is empty, and also ticks remember-me, because a stored
        // login exists.
        if (viewBinding.usernameField.text?.isEmpty() == true) {
            viewBinding.usernameField.setText(username)
            viewBinding.rememberMeCheckbox.isChecked = true
        }
    }

    private fun selectStore(user: User, merchants: List<Merchant>) {
        ModalLoginSelect.showMerchant(
            activity = activity,
            stores = merchants,
            onDone = { merchant ->
                loginWithMerchant(user, merchant)
            },
            onError = {
                onLoginFailed(AppFailure(AppFailure.AppError.NoMerchantSelected))
            }
        )
    }

    private fun selectHost(hosts: List<String>) {
        // After a pick, the label shows SoftPOSHelper.currentHost() rather than the chosen string
        // directly.
        ModalLoginSelect.showHost(activity, hosts) { host ->
            viewModel.setHost(host)
            viewBinding.hostText.text = getString(R.string.select_host, SoftPOSHelper.currentHost())
        }
    }

    private fun showHost(host: String?, hosts: List<String>) {
        viewBinding.hostText.apply {
            visibility = View.VISIBLE
            text = getString(R.string.select_host, host)

            // The click listener is set again on every state emission, so the picker always
            // receives the latest hosts list.
            setSafeOnClickListener {
                selectHost(hosts)
            }
        }
    }

    private fun showErrorWithAction(text: String?, intent: Intent? = null) {
        // Every call hides loading, so any error message also ends the spinner. A null text hides
        // the banner.
        hideLoading()

        viewBinding.errorText.apply {
            visibility = if (text != null) View.VISIBLE else View.GONE
            this.text = text
            // The tap action is replaced on each call. With a null intent, a tap does nothing.
            setOnClickListener { intent?.let { startActivity(it) } }
        }
    }

    private fun clearFieldErrors() {
        viewBinding.emailLayout.apply {
            error = null
            isErrorEnabled = false
        }
        viewBinding.passwordLayout.apply {
            error = null
            isErrorEnabled = false
        }
    }

    private fun showLoading() {
        viewBinding.loadingView.visibility = View.VISIBLE
        // startAnimatedDrawable receives the fragment along with the drawable.
        viewBinding.loadingImage.drawable.startAnimatedDrawable(this)
    }

    private fun hideLoading() {
        viewBinding.loadingView.visibility = View.GONE
        (viewBinding.loadingImage.drawable as? Animatable)?.stop()
    }

    private fun showCguCheckbox() {
        viewBinding.cguCheckbox.visibility = View.VISIBLE
        viewBinding.cguText.apply {
            // Highlights the short CGU phrase inside the full checkbox text. A tap on the text
            // opens the CGU through LegalsNavigator.
            text = text.toString()
                .highlightSubstring(this@apply.context, getString(R.string.login_cgu_checkbox_short))
            visibility = View.VISIBLE
            setOnClickListener {
                activity?.let { LegalsNavigator.openCgu(it) }
            }
        }
    }

    private fun showPasswordResetDialog() {
        if (!isFragmentUsable()) return
        // The activity may be null here, and it is passed to the modal unchanged.
        val activity = runCatching {
            requireNotNull(activity as? CommonActivity).takeUnless(::isActivityDead)
        }.getOrNull()
        ModalResetPassword.show(activity, ModalResetPasswordType.SUCCESS_SEND_FORGOT) {}
    }

    private fun showLegals() {
        // ALWAYS_USE_POLICY selects LEGALS, and otherwise MERCHANT_POLICY is used. The type is
        // used by the navigator branch and the embedded branch.
        val type = if (BuildConfig.ALWAYS_USE_POLICY) {
            LegalFragmentType.LEGALS
        } else {
            LegalFragmentType.MERCHANT_POLICY
        }

        val url = runCatching {
            findCommonActivity()?.resources?.getText(R.string.legals_url) as String?
        }.getOrNull()

        // Order of preference: LegalsNavigator when enabled, then the legals URL in a browser when
        // it is non-blank, and finally an embedded LegalFragment in a full-screen sheet.
        if (LegalsNavigator.isEnabled) {
            activity?.let { host -> LegalsNavigator.open(host, type) }
            return
        }

        if (!url.isNullOrBlank()) {
            val safeActivity =
                runCatching {
                    requireNotNull(activity as? CommonActivity).takeUnless(::isActivityDead)
                }.getOrNull()
            BrowserLauncher.open(safeActivity, url)
            return
        }

        LegalFragment().apply {
            arguments = LegalFragmentArgs(type).toBundle()
        }.let { content ->
            val color = runCatching { findCommonActivity()?.let {
                androidx.appcompat.content.res.AppCompatResources.getDrawable(
                    it, R.color.transparent
                )
            } }.getOrNull()

            // The sheet is shown through childFragmentManager, which ties it to this fragment.
            FullScreenBottomSheetFragment(
                embeddedFragment = content,
                onAppearHandle = { dialog ->
                    dialog.view?.findViewById<LinearLayout>(R.id.legal_mainLayout)?.background = color
                    dialog.view?.findViewById<ScrollView>(R.id.legal_scroll)?.background = color
                    dialog.view?.findViewById<LinearLayout>(R.id.legal_list)?.background = color
                }
            ).show(childFragmentManager, null)
        }
    }
}
