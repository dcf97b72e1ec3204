/*
 * Singleton no-op completion for user-config results: the config it receives is discarded.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.model.user.UserConfig

internal object IgnoreUserConfig : (UserConfig?) -> Unit {
    private fun acceptConfig(config: UserConfig?) = Unit

    override fun invoke(config: UserConfig?) {
        acceptConfig(config)
    }
}
