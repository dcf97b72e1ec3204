/*
 * Logs the outcome of a User token refresh and then hands the failure given at construction to the
 * result callback.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.sdk.common.Failure
import ui.Logger2
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback
import ui.ResultCallback3

class TokenRefreshCallback(private val callback: ResultCallback, private val failure: Failure) :
    ResultCallback3<User> {

    /**
     * The AppFailure from the refresh is not forwarded; the caller only ever receives the stored
     * failure.
     */
    override fun onFailure(appFailure: AppFailure) {
        Logger2.log("Failed to refresh token")
        callback.failure(failure)
    }

    // The original failure is reported whether or not the refresh succeeded.
    override fun success(user: User?) {
        Logger2.log("Token refreshed")
        callback.failure(failure)
    }
}
