/*
 * Completion for terminateLogin after a failed add-user request. It reports success, pairing the
 * received user, possibly null, with the merchant.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.model.Merchant
import com.cysafen.cbp.sps.app.model.user.User
import ui.ResultCallback3

internal class AddUserFailureLambda(
    private val callback: ResultCallback3<Pair<User?, Merchant>>,
    private val merchant: Merchant,
) : (User?) -> Unit {

    override fun invoke(user: User?) {
        callback.success(user to merchant)
    }
}
