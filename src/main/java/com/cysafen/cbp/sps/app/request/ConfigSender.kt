/*
 * Fetches the remote configuration for a user and copies its receipt, FAQ and guide URLs and
 * recommended app version into that same User object. A tracing span is created first and each
 * outcome goes through it. A missing token, a missing call, a failed request or an empty body
 * reach failWithCallback; otherwise succeedWith is called.
 */
package com.cysafen.cbp.sps.app.request

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.shared.ApiRequestSender
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.app.tracing.TracingEvent
import com.cysafen.cbp.sps.app.tracing.TracingFunction
import ui.ServiceLocator
import ui.ConfigApi
import ui.ConfigResponse
import ui.ResultCallback3

class ConfigSender(private val callback: ResultCallback3<User>) {

    fun fetchConfig(user: User) {
        val wrapper = SpanWrapper.create(TracingFunction.GET_CONFIG, TracingEvent.WS)
        val token = user.token

        // A null or blank token fails as BackendWrongToken before any request is built.
        if (token.isNullOrBlank()) {
            wrapper.failWithCallback(AppFailure(AppFailure.AppError.BackendWrongToken), callback)
            return
        }

        // A null from the lookup or from getConfig is reported as BackendUnknown.
        val call = ServiceLocator.get(ConfigApi::class.java)?.getConfig(token, wrapper.attributes)

        if (call == null) {
            val failure = AppFailure(AppFailure.AppError.BackendUnknown)
            wrapper.failWithCallback(failure, callback)
        } else {
            ApiRequestSender<ConfigResponse>(
                success = {
                    if (it == null) {
                        wrapper.failWithCallback(AppFailure(AppFailure.AppError.BackendResponseError), callback)
                    } else {
                        // The passed-in user is changed in place, and the same instance goes to
                        // the callback.
                        user.receiptUrl = it.receiptUrl
                        user.faqUrl = it.faqUrl
                        user.guideUrl = it.guideUrl
                        user.appVersionRecommended = it.appVersionRecommended
                        wrapper.succeedWith(callback, user)
                    }
                },
                failure = {
                    wrapper.failWithCallback(it, callback)
                }
            ).send(request = call)
        }
    }
}
