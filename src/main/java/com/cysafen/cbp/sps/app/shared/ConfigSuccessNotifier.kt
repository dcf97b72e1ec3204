/*
 * Calls success on the callback with user, or with the fallback when user is null.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.model.user.User
import ui.ResultCallback3 as ResultCallback

class ConfigSuccessNotifier(private val callback: ResultCallback<User>, private val user: User?, private val fallback: User) {
    
    fun run() = callback.success(user ?: fallback)
}
