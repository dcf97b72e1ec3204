/*
 * Delivers a login failure to a callback typed for a user and merchant list, switching to the main
 * dispatcher and suspending until the callback returns.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.model.Merchant
import com.cysafen.cbp.sps.app.model.user.User
import kotlinx.coroutines.withContext
import ui.ResultCallback3

/**
 * Forwards a login failure to [callback] on [DataManager.mainDispatcher].
 */
internal suspend fun notifyLoginFailure(
    callback: ResultCallback3<Pair<User, List<Merchant>>>,
    appFailure: AppFailure,
) {
    withContext(DataManager.mainDispatcher) {
        callback.onFailure(appFailure)
    }
}
