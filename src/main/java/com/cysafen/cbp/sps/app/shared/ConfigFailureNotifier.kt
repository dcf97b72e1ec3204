/*
 * Hands a stored AppFailure to a User result callback, first switching to
 * DataManager.mainDispatcher so the callback runs there.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.model.user.User
import kotlinx.coroutines.withContext
import ui.ResultCallback3 as ResultCallback

class ConfigFailureNotifier(private val callback: ResultCallback<User>, private val failure: AppFailure) {
    
    suspend fun run() = withContext(DataManager.mainDispatcher) {
        callback.onFailure(failure)
    }
}
