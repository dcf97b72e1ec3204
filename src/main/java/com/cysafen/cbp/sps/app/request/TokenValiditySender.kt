/*
 * Checks whether a user's token is still accepted by the backend and answers with a Boolean
 * through the callback. validateToken opens a tracing span, rejects a null or blank token, looks
 * up TokenValidityApi and sends the call. Each outcome is reported through that same span and
 * callback. The answer has three cases: true for any non-null response, false when the backend
 * reports BackendNotFound, and a failure for every other error.
 */
package com.cysafen.cbp.sps.app.request

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.shared.ApiRequestSender
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.app.tracing.TracingEvent
import com.cysafen.cbp.sps.app.tracing.TracingFunction
import ui.ServiceLocator
import ui.ResultCallback3 as ResultCallback
import ui.TokenValidityApi
import ui.TokenValidityResponse

class TokenValiditySender(
    private val callback: ResultCallback<Boolean>
) {

    fun validateToken(user: User) {
        val span = SpanWrapper.create(
            function = TracingFunction.VALIDATE_TOKEN,
            event = TracingEvent.WS
        )

        val token = user.token
        if (token == null || token.isBlank()) {
            span.failWithCallback(
                failure = AppFailure(AppFailure.AppError.BackendWrongToken),
                callback = callback
            )
            return
        }

        // API call
        val api = ServiceLocator.get(TokenValidityApi::class.java)
        val call = api?.validate(token, span.attributes)
        if (call == null) {
            span.failWithCallback(
                failure = AppFailure(AppFailure.AppError.BackendUnknown),
                callback = callback
            )
            return
        }

        val sender = ApiRequestSender<TokenValidityResponse>(
            success = { result ->
                if (result == null) {
                    span.failWithCallback(
                        failure = AppFailure(AppFailure.AppError.BackendResponseError),
                        callback = callback
                    )
                } else {
                    // Only the presence of a response matters here; its contents are not read.
                    span.succeedWith(
                        callback = callback,
                        info = true
                    )
                }
            },
            failure = { failure ->
                // Si le token n'est pas valide, on renvoie succès avec false
                if (failure.error == AppFailure.AppError.BackendNotFound) {
                    // This lets callers tell an invalid token, which arrives as false, apart from
                    // network or server errors, which still arrive as failures.
                    span.succeedWith(
                        callback = callback,
                        info = false
                    )
                } else {
                    span.failWithCallback(
                        failure = failure,
                        callback = callback
                    )
                }
            }
        )

        sender.send(call)
    }
}
