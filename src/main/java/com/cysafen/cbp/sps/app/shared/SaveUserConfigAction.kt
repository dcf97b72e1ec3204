/*
 * Saves a user config and then reloads the config for the current user. The caller's callback runs
 * once the reload completes.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.model.user.UserConfig
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SaveUserConfigAction constructor(private val config: UserConfig,
    private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        // 1. Save user config
        DataManager.database.getUserConfigDao().save(config)
        // 2. Reload user config
        DataManager.loadUserConfig(DataManager.currentUser) {
            // Switching to the main dispatcher means the callback runs there, whatever thread
            // finishes the reload.
            GlobalScope.launch {
                withContext(DataManager.mainDispatcher) {
                    callback()
                }
            }
        }
    }

}
