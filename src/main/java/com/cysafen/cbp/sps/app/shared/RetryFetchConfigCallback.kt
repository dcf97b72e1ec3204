/*
 * Handles the result of fetching the user's config. A failure is only logged. A non-null user
 * saves the fetch time as the last config date and passes the user to a database operation that
 * loads its config.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.formatIsoDateTime
import com.cysafen.cbp.sps.app.model.user.User
import java.util.Date
import ui.Logger2
import ui.ResultCallback3

internal class RetryFetchConfigCallback: ResultCallback3<User> {
    override fun onFailure(appFailure: AppFailure) {
        Logger2.log("Failed getting user config: $appFailure")
    }

    override fun success(value: User?) {
        value?.let {
            SharedPrefsManager.save(Date().formatIsoDateTime(), SharedPrefsManager.PrefsKey.LastGetConfigDate)
            DataManager.runDbOperation(RetryFetchConfigSuccessAction(value))
        }
    }

}
