/*
 * A callable that, given a callback, fetches config for the stored user through a ConfigSender
 * that reports to that callback.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.request.ConfigSender
import ui.ResultCallback3 as ResultCallback

class FetchConfigHandler(private val user: User) : (ResultCallback<User>) -> Unit {
    override fun invoke(callback: ResultCallback<User>) {
        ConfigSender(callback).fetchConfig(user)
    }
}
