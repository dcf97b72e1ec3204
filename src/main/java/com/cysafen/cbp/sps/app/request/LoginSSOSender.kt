/*
 * Logs in with an SSO token and turns the response into a User for the callback, tracing the
 * request with a span. login builds the request body and the span. execute looks up LoginApi,
 * sends the call and handles the failure cases, handing only a non-null LoginResponse to the
 * mapping lambda.
 */
package com.cysafen.cbp.sps.app.request

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.shared.ApiRequestSender
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.app.tracing.TracingEvent
import com.cysafen.cbp.sps.app.tracing.TracingFunction
import ui.ServiceLocator
import ui.LoginApi
import ui.LoginResponse
import ui.LoginSSORequest
import ui.ResultCallback3

class LoginSSOSender(private val callback: ResultCallback3<User>) {

    /**
     * execute reports only failures to the callback; the function it is given must call
     * succeedWith itself, as login's lambda does.
     */
    private fun execute(body: LoginSSORequest, wrapper: SpanWrapper, function: (LoginResponse) -> Unit) {
        val call = ServiceLocator.get(LoginApi::class.java)?.loginSSO(wrapper.attributes, body)

        // A null from the LoginApi lookup or from loginSSO is reported as BackendUnknown.
        if (call == null) {
            val failure = AppFailure(AppFailure.AppError.BackendUnknown)
            wrapper.failWithCallback(failure, callback)
        } else {
            ApiRequestSender<LoginResponse>(
                success = {
                    if (it == null) {
                        // A successful response with no body counts as BackendResponseError, and
                        // the mapping lambda is skipped.
                        wrapper.failWithCallback(AppFailure(AppFailure.AppError.BackendResponseError), callback)
                    } else {
                        function(it)
                    }
                },
                failure = {
                    wrapper.failWithCallback(it, callback)
                }
            ).send(request = call)
        }
    }

    fun login(token: String) {
        // One span per login call covers both the request and the mapping to a User.
        val wrapper = SpanWrapper.create(TracingFunction.LOGIN, TracingEvent.WS)

        execute(LoginSSORequest(token), wrapper) {
            // token is the session token of the response, not the SSO token passed in, and appId
            // and walletId start empty. Without a current profile, profileIndex falls back to 3.
            // Profile ids are joined with commas, so ids 4 and 7 give "4,7".
            val user = User(
                id = it.profile.id,
                firstName = it.profile.firstName,
                lastName = it.profile.lastName,
                email = it.profile.email,
                token = it.token,
                refreshToken = it.refreshToken,
                password = null,
                role = it.role?.roleNumber ?: 3,
                merchantIdsString = it.profile.merchantIds
                    .joinToString(",") { profile -> "${profile.id}" },
                externalId = it.profile.externalId,
            )
            wrapper.succeedWith(callback, user)
        }
    }
}
