/*
 * Loads the user's config from the database, creating one when none is stored, attaches it to the
 * user and then passes it to the callback.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.model.user.UserConfig

internal class UserConfigLoader(
    private val user: User,
    private val callback: (UserConfig) -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        var config = DataManager.database.getUserConfigDao().findByUserId(user.id)
        if (config == null) config = DataManager.createUserConfig(user.id)
        user.userConfig = config
        callback.invoke(config)
    }
}
