package com.cysafen.cbp.sps.app.request

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.mobile.home.activityHistory.ActivityHistoryResult
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.shared.ApiRequestSender
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.app.tracing.TracingEvent
import com.cysafen.cbp.sps.app.tracing.TracingFunction
import ui.ApiServiceProvider
import ui.ResultCallback
import ui.StatsApi
import ui.StatsRequest

/**
 * Fetches transaction stats for the current merchant and passes the ActivityHistoryResult to the
 * callback typed as Any.
 */
class StatSender(
    val callback: ResultCallback<Any>
) {
    fun get(user: User) {
        val span = SpanWrapper.create(
            function = TracingFunction.GET_STATS_TRANSACTION,
            event = TracingEvent.WS
        )

        // The merchant check runs before the token check, so when both are missing the reported
        // failure is NoMerchant.
        val merchant = DataManager.getCurrentMerchant()
        if (merchant == null) {
            span.failWithCallback(
                physicalFailure = AppFailure(AppFailure.AppError.NoMerchant),
                callback = callback
            );
            return
        }

        val request = StatsRequest(
            merchantId = merchant.merchantId
        )

        val token = user.token
        // Null and blank tokens are both rejected as BackendWrongToken without any request being
        // made.
        if (token == null || token.isBlank()) {
            span.failWithCallback(
                physicalFailure = AppFailure(AppFailure.AppError.BackendWrongToken),
                callback = callback
            )
            return
        }

        val api = ApiServiceProvider.getService(StatsApi::class.java)
        val call = api?.getStats(token, span.attributes, request)
        if (call == null) {
            span.failWithCallback(
                physicalFailure = AppFailure(AppFailure.AppError.BackendUnknown),
                callback = callback
            );
            return
        }

        val sender = ApiRequestSender<ActivityHistoryResult>(

            onSuccess = { result ->
                if (result == null) {
                    // A success without a body is reported as BackendResponseError rather than as
                    // empty stats.
                    span.failWithCallback(
                        physicalFailure = AppFailure(AppFailure.AppError.BackendResponseError),
                        callback = callback
                    );
                } else {
                    span.succeedWith(
                        callback = callback,
                        value = result
                    )
                }
            },
            onFailure = { failure ->
                span.failWithCallback(
                    physicalFailure = failure,
                    callback = callback
                )
            }
        )

        sender.send(call)

    }
}
