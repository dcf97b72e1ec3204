/*
 * Wraps a user-result callback for a config fetch: success records the current time as the last
 * config fetch date, then runs a success notifier on DataManager's main dispatcher; failure runs a
 * failure notifier in a new coroutine.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.formatIsoDateTime
import com.cysafen.cbp.sps.app.model.user.User
import java.util.Date
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.ResultCallback3

internal class ConfigFetchCallback(
    private val callback: ResultCallback3<User>,
    private val currentUser: User,
) : ResultCallback3<User> {

    override fun failure(failure: AppFailure) {
        GlobalScope.launch { ConfigFailureNotifier(callback, failure).run() }
    }

    override fun success(info: User?) {
        // This runs before the coroutine is launched, so the date is stored even if the notifier
        // later fails; the failure path never updates it.
        SharedPrefsManager.save(Date().formatIsoDateTime(), SharedPrefsManager.PrefsKey.LastGetConfigDate)
        GlobalScope.launch {
            withContext(DataManager.mainDispatcher) {
                ConfigSuccessNotifier(callback, info, currentUser).run()
            }
        }
    }
}
