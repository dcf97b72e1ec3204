/*
 * Asks the backend to start a password reset for a username, and reports true through the callback
 * once the API answers successfully. execute opens a tracing span, resolves the username, builds
 * the request and sends it; each early stop and each API failure is reported through that same
 * span and callback.
 */
package com.cysafen.cbp.sps.app.request

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.shared.ApiRequestSender
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.app.tracing.TracingEvent
import com.cysafen.cbp.sps.app.tracing.TracingFunction
import ui.ServiceLocator
import ui.ResetPasswordApi
import ui.ResetPasswordRequest
import ui.ResultCallback3 as ResultCallback

class ResetPasswordSender(
    private val callback: ResultCallback<Boolean>
){
    fun execute(username: String? = null) {
        val span = SpanWrapper.create(
            function = TracingFunction.RESET_PASSWORD,
            event = TracingEvent.WS
        )
        // A non-blank argument wins. Otherwise the current user's email is used, and when both are
        // missing the method returns at once with DatabaseNoUser. For example, execute("  ") falls
        // back to the stored email.
        val usernameEffective = username?.takeIf { it.isNotBlank() } ?: DataManager.currentUser?.email
            ?: return span.failWithCallback(AppFailure(AppFailure.AppError.DatabaseNoUser), callback)

        val resetPasswordRequest = ResetPasswordRequest(
            username = usernameEffective,
        )

        val api = ServiceLocator.get(ResetPasswordApi::class.java)
        val call = api?.requestReset(span.attributes, resetPasswordRequest)
        if (call == null) {
            span.failWithCallback(
                failure = AppFailure(AppFailure.AppError.BackendUnknown),
                callback = callback
            );
            return
        }

        // The response body is never read, so any successful answer, even an empty one, yields
        // true.
        val sender = ApiRequestSender<Any>(

            success = {
                span.succeedWith(
                    callback = callback,
                    info = true
                )
            },
            failure = { failure ->
                span.failWithCallback(
                    failure = failure,
                    callback = callback
                )
            }
        )

        sender.send(call)

    }
}
