/*
 * Changes the signed-in user's password through UserApi and reports the outcome to the given
 * callback under a tracing span. The span is created first, so every exit closes it through either
 * failWithCallback or succeedWith. Once a token is present and a request is built,
 * ApiRequestSender runs it, and its success and failure lambdas report through the span.
 */
package com.cysafen.cbp.sps.app.request

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.shared.ApiRequestSender
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.app.tracing.TracingEvent
import com.cysafen.cbp.sps.app.tracing.TracingFunction
import ui.PasswordChangeBody
import ui.ResultCallback3
import ui.ServiceLocator
import ui.UserApi

class UpdatePasswordSender(private val callback: ResultCallback3<Any>) {

    fun execute(user: User, lastPassword: String, newPassword: String) {
        val span = SpanWrapper.create(
            TracingFunction.UPDATE_PASSWORD,
            TracingEvent.WS
        )
        val token = user.token
        // A null or blank token fails at once with BackendWrongToken, and no request is built.
        if (token.isNullOrBlank()) {
            span.failWithCallback(AppFailure(AppFailure.AppError.BackendWrongToken), callback)
        } else {
            val body = PasswordChangeBody(lastPassword, newPassword)
            val pk = ServiceLocator.get(UserApi::class.java)?.updatePassword(token, span.attributes, body)
            if (pk != null) {
                ApiRequestSender<Any>(
                    success = { span.succeedWith(callback, true) },
                    failure = { span.failWithCallback(it, callback) }
                ).send(pk)
            } else {
                // Reached when no UserApi is registered or updatePassword returned null.
                span.failWithCallback(AppFailure(AppFailure.AppError.BackendUnknown), callback)
            }
        }
    }
}
