package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.helpers.AppFailure
import ui.ResultCallback3

internal class SessionCheckCallback(
    private val callback: ResultCallback3<Any>,
): ResultCallback3<Boolean> {

    override fun success(success: Boolean?) {
        // Only an explicit true marks the session valid. Null or false leaves it as is, and the
        // caller succeeds either way.
        if (success == true) {
            DataManager.setValidSession(true)
        }
        callback.success(null)
    }

    override fun failure(failure: AppFailure) {
        when {
            !DataManager.defaultEnabled -> DataManager.refreshToken(RefreshRetryCallback(callback))
            else -> callback.failure(failure)
        }
    }
}
