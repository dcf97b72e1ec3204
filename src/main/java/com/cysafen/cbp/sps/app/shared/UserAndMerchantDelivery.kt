/*
 * Takes a possibly null user and passes it to the callback as a success, paired with whatever the
 * merchant DAO's get() returns.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.model.Merchant
import com.cysafen.cbp.sps.app.model.user.User
import ui.ResultCallback3

internal class UserAndMerchantDelivery(
    private val callback: ResultCallback3<Pair<User?, Merchant?>>,
) : (User?) -> Unit {

    override fun invoke(user: User?) {
        callback.success(user to DataManager.database.getMerchantDao().get())
    }
}
