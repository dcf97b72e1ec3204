/*
 * Passes a token refresh's outcome to a general callback: the refreshed user, possibly null, as
 * the success value, and the failure unchanged.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.model.user.User
import ui.ResultCallback3

internal class RefreshRetryCallback(
    private val callback: ResultCallback3<Any>,
    ): ResultCallback3<User> {

    override fun success(success: User?) {
        callback.success(success)
    }

    override fun failure(failure: AppFailure) {
        callback.failure(failure)
    }
}
