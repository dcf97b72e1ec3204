/*
 * Narrows an untyped result to an ActivityHistoryResult for the wrapped callback and forwards
 * failures unchanged.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.AppFailure.AppError
import com.cysafen.cbp.sps.app.mobile.home.activityHistory.ActivityHistoryResult
import ui.ResultCallback3

internal class ActivityHistoryCallback(
    private val callback: ResultCallback3<ActivityHistoryResult>,
): ResultCallback3<Any> {

    override fun success(success: Any?) {
        // Any other payload, including null, becomes a backend response error instead of being
        // passed through, so the wrapped callback only sees typed successes.
        when (success) {
            is ActivityHistoryResult -> callback.success(success)
            else -> callback.failure(
                AppFailure(
                    error = AppError.BackendResponseError,
                    message = "Unable to get transaction stats"
                )
            )
        }
    }

    override fun failure(failure: AppFailure) {
        callback.failure(failure)
    }
}
