/*
 * Holds the login screen's state and one-shot events. The initial LoginState is read once from
 * shared preferences, secure storage, SoftPOSHelper hosts and feature flags; after that only
 * validateLogin changes it, by writing formError. A password reset runs through
 * ResetPasswordSender, and either outcome becomes a PasswordResetSent event sent on a channel that
 * the screen collects as a flow.
 */
package com.cysafen.cbp.sps.app.mobile.launch.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.validEmail
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.request.ResetPasswordSender
import com.cysafen.cbp.sps.app.shared.SharedPrefsManager
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ui.FeatureFlags
import ui.LoginState
import ui.ResultCallback3

class LoginViewModel : ViewModel() {


    enum class OnBoardingMode { NONE, WITH_LOADING, WITHOUT_LOADING }

    enum class FormError { EMAIL_NOT_VALID, PASSWORD_EMPTY, AUTO_TIME_DISABLED, CGU_NOT_CHECK }

    // Séparer les events one-shot des states
    sealed class UiEvents {
        data class PasswordResetSent(val callback: () -> Unit = {}) : UiEvents()

    }

    /**
     * Built once at construction, so later storage changes are not reflected. The host is only
     * read when getMultipleHosts returns non-null; with no host list, both hosts and host stay
     * null.
     */
    private val mutableState = MutableStateFlow(
        LoginState(
            onBoardingMode = resolveOnBoardingMode(),
            userLogin = loadUserLogin(),
            currency = SoftPOSHelper.loadSecurely(User.StorageKeys.Email.value),
            softPosValue = loadSoftPosValue(),
            hosts = SoftPOSHelper.getMultipleHosts(),
            host = SoftPOSHelper.getMultipleHosts()?.let { SoftPOSHelper.currentHost() },
        )
    )
    val state: StateFlow<LoginState> = mutableState

    /**
     * A default Channel has no buffer, so send suspends until a collector takes the event;
     * receiveAsFlow gives each event to one collector only once, unlike state, which keeps its
     * latest value.
     */
    private val channel = Channel<UiEvents>()
    val events: Flow<UiEvents> = channel.receiveAsFlow()

    init {
        // Enregistre la version de l'application
        SharedPrefsManager.save("1.6.26.7", SharedPrefsManager.PrefsKey.AppVersion)
    }

    private fun loadUserLogin() =
        SharedPrefsManager.get(SharedPrefsManager.PrefsKey.UserLogin) as? String

    /**
     * The remembered password (secure storage); null whenever no e-mail is remembered.
     */
    private fun loadSoftPosValue() =
        if (SoftPOSHelper.loadSecurely(User.StorageKeys.Email.value) != null) SoftPOSHelper.loadSecurely(User.StorageKeys.Password.value) else null

    /**
     * Branch order matters: with onboarding off the result is NONE even if it was already shown.
     * The == true comparison treats a missing or non-Boolean stored value as not shown.
     */
    private fun resolveOnBoardingMode(): OnBoardingMode = when {
        !FeatureFlags.useOnboarding -> OnBoardingMode.NONE
        SharedPrefsManager.get(SharedPrefsManager.PrefsKey.OnboardingShown) == true
                || FeatureFlags.USE_ONBOARDING_WAIT_ONLY -> OnBoardingMode.WITH_LOADING
        else -> OnBoardingMode.WITHOUT_LOADING
    }

    fun setHost(host: String) = SoftPOSHelper.selectHost(host)

    fun validateLogin(email: String, password: String, cguAccepted: Boolean): FormError? {
        // Only the first failing check is reported. For example, with CGU required and unchecked
        // and a blank password, the result is CGU_NOT_CHECK.
        val error = when {
            FeatureFlags.MUST_ACCEPT_CGU_AT_LOGIN && !cguAccepted -> FormError.CGU_NOT_CHECK
            !SoftPOSHelper.isAutoTimeEnabled() -> FormError.AUTO_TIME_DISABLED
            !email.validEmail() -> FormError.EMAIL_NOT_VALID
            password.isBlank() -> FormError.PASSWORD_EMPTY
            else -> null
        }
        // Null is written as well, so a successful validation clears an earlier error.
        mutableState.update { it.copy(formError = error) }
        return error
    }

    // Le même événement est émis en cas de succès comme d'échec
    fun sendResetPassword(email: String) {
        ResetPasswordSender(object : ResultCallback3<Boolean> {
            override fun onFailure(failure: AppFailure) {
                // Launched in viewModelScope because send suspends; once the view model is
                // cleared, the launch is cancelled and no event is emitted.
                viewModelScope.launch {
                    channel.send(UiEvents.PasswordResetSent())
                }
            }

            override fun success(result: Boolean?) {
                viewModelScope.launch {
                    channel.send(UiEvents.PasswordResetSent())
                }
            }


        }).execute(email)
    }


}
