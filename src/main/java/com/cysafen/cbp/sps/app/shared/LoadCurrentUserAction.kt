/*
 * Calls deliverCurrentUser with a null value, so DataManager decides what user result reaches the
 * callback.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.model.Merchant
import com.cysafen.cbp.sps.app.model.user.User
import ui.ResultCallback3

class LoadCurrentUserAction(
    private val callback: ResultCallback3<Pair<User, Merchant>>,
) : () -> Unit {

    override fun invoke() {
        DataManager.deliverCurrentUser(callback, null)
    }
}
