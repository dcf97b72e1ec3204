/*
 * Reports a missing database user by giving the caller's callback a DatabaseNoUser failure on
 * DataManager's main dispatcher, suspending until it has been delivered.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.model.user.User
import kotlinx.coroutines.withContext
import ui.ResultCallback3 as ResultCallback

suspend fun DataManager.refreshTokenNoDbUser(callback: ResultCallback<User>) {
    withContext(DataManager.mainDispatcher) {
        callback.onFailure(
            AppFailure(
                AppFailure.AppError.DatabaseNoUser,
                "No user found in database"
            )
        )
    }
}
