/*
 * Stores the loaded user and merchant on DataManager before anything is delivered, then forwards
 * the result to the wrapped callback. A user with no merchant first triggers SoftPos
 * initialization.
 */
package com.cysafen.cbp.sps.app.shared

import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.model.Merchant
import com.cysafen.cbp.sps.app.model.user.User
import ui.ResultCallback3

class CurrentUserCallback(
    private val activity: FragmentActivity?,
    private val callback: ResultCallback3<Pair<User, Merchant>>,
) : ResultCallback3<Pair<User, Merchant>> {

    override fun success(value: Pair<User, Merchant>?) {
        val user = value?.first
        val merchant = value?.second
        DataManager.currentUser = user
        DataManager.currentMerchant = merchant
        // A null user, or a user with a merchant, passes the pair through unchanged; only a user
        // lacking a merchant takes the branch below.
        if (user == null) DataManager.deliverCurrentUser(callback, value)
        else if (merchant != null) DataManager.deliverCurrentUser(callback, value)
        else {
            if (activity != null) {
                // deliverCurrentUser runs with null only after initialization invokes its
                // completion lambda.
                DataManager.initializeSoftPos(activity) { DataManager.deliverCurrentUser(callback, null) }
            } else {
                // Without an activity SoftPos cannot be initialized, so the caller gets a
                // DatabaseNoUser failure instead.
                DataManager.deliverFailure(
                    callback,
                    AppFailure(
                        AppFailure.AppError.DatabaseNoUser,
                        "No user found",
                    )
                )
            }
        }
    }

    override fun onFailure(failure: AppFailure) {
        DataManager.deliverFailure(callback, failure)
    }
}
