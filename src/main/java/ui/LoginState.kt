package ui

import com.cysafen.cbp.sps.app.mobile.launch.login.LoginViewModel

/** What the login screen shows: the stored login to prefill, the host choice and the form error. */
data class LoginState(
    val onBoardingMode: LoginViewModel.OnBoardingMode = LoginViewModel.OnBoardingMode.NONE,
    val userLogin: String? = null,
    val currency: Any? = null,
    val softPosValue: Any? = null,
    val formError: LoginViewModel.FormError? = null,
    val hosts: List<String>? = null,
    val host: String? = null,
)
