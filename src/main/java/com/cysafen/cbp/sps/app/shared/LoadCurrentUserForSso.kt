package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.model.user.User
import kotlinx.coroutines.withContext
import ui.ResultCallback3

/**
 * Reports the loaded user on [DataManager.mainDispatcher], or a
 * `UserNotFound` failure when no user was loaded.
 */
internal suspend fun loadCurrentUserForSso(
    user: User?,
    callback: ResultCallback3<User>,
) {
    // Both outcomes reach the callback on the main dispatcher. A null user becomes a UserNotFound
    // failure, never a null success.
    withContext(DataManager.mainDispatcher) {
        if (user != null) {
            callback.success(user)
        } else {
            callback.onFailure(
                AppFailure(AppFailure.AppError.UserNotFound, "No user"),
            )
        }
    }
}
