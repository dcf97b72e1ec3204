/*
 * Handles token errors on a request. Successes pass straight through. If default mode is on and
 * the session is invalid, the failure is reported, and for token errors the user is logged out in
 * a background coroutine. Otherwise a token error with retryOnToken queues the request to rerun
 * after a token refresh, and any other failure is reported as is.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.AppFailure.AppError
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ui.ResultCallback3

internal class TokenRetryCallback(
    private val callback: ResultCallback3<Any>,
    private val retryOnToken: Boolean,
    private val retry: (ResultCallback3<Any>) -> Unit,
): ResultCallback3<Any> {

    override fun success(success: Any?) {
        callback.success(success)
    }

    override fun failure(failure: AppFailure) {
        val tokenErrors = listOf(
            AppError.BackendWrongToken,
            AppError.BackendPermission,
            AppError.BackendTokenExpired,
        )

        val isSessionFailure = tokenErrors.contains(failure.error)

        when {
            DataManager.defaultEnabled && !DataManager.isSessionValid() -> {
                callback.failure(failure)
                if (isSessionFailure) {
                    GlobalScope.launch { DataManager.logoutImmediately() }
                }
            }
            retryOnToken && isSessionFailure -> {
                // Queue the retry until the token refresh completes
                val refreshCallback = RetryAfterRefreshCallback(retry, callback)
                DataManager.addRefreshTokenCallback(refreshCallback)
                // The connecting flag keeps a second refresh from starting while one is pending.
                // Later token failures only add their retry to the queue.
                if (!DataManager.connecting) {
                    DataManager.connecting = true
                    DataManager.refreshToken(RefreshCompletionCallback())
                }
            }
            else -> callback.failure(failure)
        }
    }
}
