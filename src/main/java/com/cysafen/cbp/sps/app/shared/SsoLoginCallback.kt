/*
 * Turns an SSO login result into a user and merchant pair: a non-null user is handed to
 * DataManager.loadUser with the wrapped callback.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.model.Merchant
import com.cysafen.cbp.sps.app.model.user.User
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.ResultCallback3

class SsoLoginCallback(private val callback: ResultCallback3<Pair<User, List<Merchant>>>) : ResultCallback3<User> {
    override fun onFailure(failure: AppFailure) {
        GlobalScope.launch {
            withContext(DataManager.mainDispatcher) {
                // Failures are forwarded unchanged, only moved onto mainDispatcher.
                callback.onFailure(failure)
            }
        }
    }

    override fun success(result: User?) {
        if (result != null) {
            DataManager.loadUser(result, callback)
        } else {
            GlobalScope.launch {
                withContext(DataManager.mainDispatcher) {
                    // A successful login with no user is turned into a DatabaseNoUser failure, so
                    // the wrapped callback gets no null success.
                    callback.onFailure(AppFailure(AppFailure.AppError.DatabaseNoUser, "No user found"))
                }
            }
        }
    }
}
