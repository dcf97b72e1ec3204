package com.cysafen.cbp.sps.app.request

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.shared.ApiRequestSender
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.app.tracing.TracingEvent
import com.cysafen.cbp.sps.app.tracing.TracingFunction
import common.ApiServiceProvider
import common.LoginApi
import common.LoginResponse
import common.LoginSSORequest
import common.ResultCallback3

class LoginSSOSender(private val callback: ResultCallback3<User>) {

    /**
     * Shared request path. A null service gives BackendUnknown, an empty body gives
     * BackendResponseError, and transport failures go straight to the callback. function runs only
     * with a non-null response.
     */
    private fun execute(body: LoginSSORequest, wrapper: SpanWrapper, function: (LoginResponse) -> Unit) {
        val call = ApiServiceProvider.create(LoginApi::class.java)?.loginSSO(wrapper.attributes, body)

        if (call == null) {
            val failure = AppFailure(AppFailure.AppError.BackendUnknown)
            wrapper.failWithCallback(failure, callback)
        } else {
            ApiRequestSender<LoginResponse>(
                successAction = {
                    if (it == null) {
                        wrapper.failWithCallback(AppFailure(AppFailure.AppError.BackendResponseError), callback)
                    } else {
                        function(it)
                    }
                },
                failureAction = {
                    wrapper.failWithCallback(it, callback)
                }
            ).send(request = call)
        }
    }

    fun login(token: String) {
        val wrapper = SpanWrapper.create(TracingFunction.LOGIN, TracingEvent.WS)

        execute(LoginSSORequest(token), wrapper) {
            // token is the SSO token passed in, not a value read from the response, and appId and
            // walletId start empty. Without a current profile, profileIndex falls back to 3.
            // Profile ids are joined with commas, so ids 4 and 7 give "4,7".
            val user = User(
                initials = it.user.initials,
                firstName = it.user.firstName,
                lastName = it.user.lastName,
                isFirstLoginPassword = it.user.isFirstLoginPassword,
                token = token,
                appId = "",
                walletId = "",
                profileIndex = it.currentProfile?.index ?: 3,
                profileList = it.user.profiles
                    .joinToString(",") { profile -> "${profile.id}" },
                belongsToMerchant = it.user.belongsToMerchant,
                paymentMethods = it.user.paymentMethods
            )
            wrapper.succeedWith(callback, user)
        }
    }
}
