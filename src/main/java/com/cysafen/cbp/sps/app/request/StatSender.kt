/*
 * Loads transaction statistics for the current merchant and hands the ActivityHistoryResult to the
 * callback. get opens a tracing span, then requires a current merchant from DataManager and a
 * non-blank user token before it builds the StatsApi call. The first of these that is missing ends
 * the method, with its failure reported through the span. The merchant comes from shared
 * DataManager state, not from the user argument, so it must be set before get is called.
 */
package com.cysafen.cbp.sps.app.request

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.mobile.home.activityHistory.ActivityHistoryResult
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.shared.ApiRequestSender
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.app.tracing.TracingEvent
import com.cysafen.cbp.sps.app.tracing.TracingFunction
import ui.ServiceLocator
import ui.ResultCallback3 as ResultCallback
import ui.StatsApi
import ui.StatsRequest

class StatSender(
    val callback: ResultCallback<Any>
) {
    fun get(user: User) {
        val span = SpanWrapper.create(
            function = TracingFunction.GET_STATS_TRANSACTION,
            event = TracingEvent.WS
        )

        val merchant = DataManager.currentMerchant
        if (merchant == null) {
            span.failWithCallback(
                failure = AppFailure(AppFailure.AppError.NoMerchant),
                callback = callback
            );
            return
        }

        val request = StatsRequest(
            merchantId = merchant.id
        )

        val token = user.token
        // Both null and blank tokens, such as "  ", are rejected as BackendWrongToken before any
        // API lookup.
        if (token == null || token.isBlank()) {
            span.failWithCallback(
                failure = AppFailure(AppFailure.AppError.BackendWrongToken),
                callback = callback
            )
            return
        }

        val api = ServiceLocator.get(StatsApi::class.java)
        val call = api?.getStats(token, span.attributes, request)
        if (call == null) {
            span.failWithCallback(
                failure = AppFailure(AppFailure.AppError.BackendUnknown),
                callback = callback
            );
            return
        }

        // The callback is typed Any, so the ActivityHistoryResult is passed on as it is and
        // callers have to cast it.
        val sender = ApiRequestSender<ActivityHistoryResult>(

            success = { result ->
                if (result == null) {
                    // A null body counts as a response error, not as empty statistics.
                    span.failWithCallback(
                        failure = AppFailure(AppFailure.AppError.BackendResponseError),
                        callback = callback
                    );
                } else {
                    span.succeedWith(
                        callback = callback,
                        info = result
                    )
                }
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
