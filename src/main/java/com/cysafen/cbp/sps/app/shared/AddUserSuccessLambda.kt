/*
 * Completion for terminateLogin after a successful add-user request. It reports the received user,
 * possibly null, paired with the fixed merchant.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.model.Merchant
import com.cysafen.cbp.sps.app.model.user.User
import ui.ResultCallback3

internal class AddUserSuccessLambda(
    private val callback: ResultCallback3<Pair<User?, Merchant>>,
    private val merchant: Merchant,
) : (User?) -> Unit {

    override fun invoke(user: User?) {
        callback.success(user to merchant)
    }
}
