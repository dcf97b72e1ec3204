/*
 * A deferred step that rebuilds the refreshed user through buildUser and stores the result as
 * DataManager's currentUser. It then reports that user to the callback from a coroutine on the
 * main dispatcher.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.model.user.User
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.ResultCallback3 as ResultCallback

class RefreshSuccessStore(
    private val user: User,
    private val callback: ResultCallback<User>,
) : () -> Unit {

    override fun invoke() {
        val manager = DataManager
        manager.currentUser = manager.buildUser(user)
        GlobalScope.launch {
            withContext(DataManager.mainDispatcher) {
                // This reads DataManager.currentUser when the coroutine runs, not the value just
                // built, so a later change to currentUser is what the callback receives.
                callback.success(
                    DataManager.currentUser
                )
            }
        }
    }
}
