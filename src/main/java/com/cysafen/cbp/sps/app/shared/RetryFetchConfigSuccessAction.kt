/*
 * Replaces the current user with the result of loading the given user's config.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.model.user.User

internal class RetryFetchConfigSuccessAction constructor(val user: User) : ()-> Unit {
    override fun invoke() {
        DataManager.currentUser = DataManager.loadUserConfig(user)
    }
}
