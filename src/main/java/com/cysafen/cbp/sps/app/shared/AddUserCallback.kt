/*
 * Finishes login through DataManager.terminateLogin whichever way the add-user request ends. The
 * result is then reported through the wrapped callback.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.model.Merchant
import com.cysafen.cbp.sps.app.model.user.User
import ui.ResultCallback3

internal class AddUserCallback(
    private val user: User,
    private val merchant: Merchant,
    private val callback: ResultCallback3<Pair<User?, Merchant>>,
) : ResultCallback3<User> {

    override fun success(success: User?) {
        DataManager.terminateLogin(user, merchant, AddUserSuccessLambda(callback, merchant))
    }

    override fun failure(failure: AppFailure) {
        // The failure is dropped here, and the failure lambda also reports a success of the user
        // and merchant pair.
        DataManager.terminateLogin(user, merchant, AddUserFailureLambda(callback, merchant))
    }

}
