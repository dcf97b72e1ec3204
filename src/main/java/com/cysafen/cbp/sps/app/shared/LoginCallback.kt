/*
 * Adapts a callback that expects a User into one that expects a user and merchant list: a non-null
 * user is passed to DataManager.loadUser with the wrapped callback, while failures and a null user
 * are reported on DataManager.mainDispatcher.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.model.Merchant
import com.cysafen.cbp.sps.app.model.user.User
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.ResultCallback3

class LoginCallback(private val callback: ResultCallback3<Pair<User, List<Merchant>>>) : ResultCallback3<User> {
    override fun onFailure(failure: AppFailure) {
        GlobalScope.launch {
            // Switching context makes the wrapped onFailure run on mainDispatcher rather than
            // GlobalScope's default thread.
            withContext(DataManager.mainDispatcher) {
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
                    callback.onFailure(AppFailure(AppFailure.AppError.DatabaseNoUser, "No user found"))
                }
            }
        }
    }
}
