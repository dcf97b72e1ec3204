/*
 * Ends a token refresh by having DataManager complete its queued refresh callbacks. It passes null
 * on success or the refresh's failure otherwise, and the refreshed user itself is ignored.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.model.user.User
import ui.ResultCallback3

internal class RefreshCompletionCallback : ResultCallback3<User> {

    override fun success(success: User?) {
        DataManager.completeAllRefreshTokenCallbacks(null)
    }

    override fun failure(failure: AppFailure) {
        DataManager.completeAllRefreshTokenCallbacks(failure)
    }
}
