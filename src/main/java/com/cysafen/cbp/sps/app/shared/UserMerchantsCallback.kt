/*
 * Pairs a user lookup result with a fixed merchant list for the wrapped callback. A null user
 * falls back to the user given at construction, so the pair's user is never null.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.model.Merchant
import com.cysafen.cbp.sps.app.model.user.User
import ui.ResultCallback3

internal class UserMerchantsCallback(
    private val callback: ResultCallback3<Pair<User, List<Merchant>>>,
    private val currentUser: User,
    private val merchants: List<Merchant>,
    ): ResultCallback3<User> {

    override fun success(success: User?) {
        callback.success((success ?: currentUser) to merchants)
    }

    override fun failure(failure: AppFailure) {
        callback.failure(failure)
    }
}
