package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.model.Merchant
import com.cysafen.cbp.sps.app.model.user.User
import ui.ResultCallback3

/**
 * Coroutine to load the current authenticated user and merchant
 *
 * @param callback Callback providing the user or error
 */
suspend fun DataManager.loadCurrentUserCoroutine(
    callback: ResultCallback3<Pair<User, Merchant>>
) {
    // Wraps the callback so that the user and merchant are cached in DataManager before it runs.
    loadCurrentUser(null, LoadUserCallback(callback))
}
