/*
 * Queued until a token refresh finishes. On success, DataManager reruns the original request with
 * the same callback. On failure, the refresh failure is reported without retrying.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.model.user.User
import ui.ResultCallback3

internal class RetryAfterRefreshCallback(
    private val retry: (ResultCallback3<Any>) -> Unit,
    private val callback: ResultCallback3<Any>,
) : ResultCallback3<User> {

    override fun success(success: User?) {
        DataManager.retryWith(retry, callback, false)
    }

    override fun failure(failure: AppFailure) {
        callback.failure(failure)
    }
}
