/*
 * Wraps another ResultCallback3 so that loading a user also updates the shared
 * DataManager.currentUser and currentMerchant before the wrapped callback hears anything. Success
 * is forwarded only when both user and merchant are present; otherwise it becomes an AppFailure.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.model.Merchant
import com.cysafen.cbp.sps.app.model.user.User
import ui.ResultCallback3

/**
 * Callback that processes user data returned after loading the current user
 */
class LoadUserCallback(
    private val callback: ResultCallback3<Pair<User, Merchant>>,
) : ResultCallback3<Pair<User, Merchant>> {
    override fun success(result: Pair<User, Merchant>?) {
        val user = result?.first
        val merchant = result?.second

        // These are set before the null check, so a partial or null result still overwrites the
        // shared state, leaving nulls where values are missing.
        DataManager.currentUser = user
        DataManager.currentMerchant = merchant

        if (user == null || merchant == null) {
            // A user without a merchant gives InvalidMerchant; a null result or a null user gives
            // DatabaseNoUser.
            val error = if (user != null) {
                AppFailure(AppFailure.AppError.InvalidMerchant, "No merchant connected")
            } else {
                AppFailure(AppFailure.AppError.DatabaseNoUser, "No user connected")
            }
            callback.onFailure(error)
        } else {
            callback.success(user to merchant)
        }
    }

    override fun onFailure(failure: AppFailure) {
        // The incoming failure is dropped and always reported as DatabaseNoUser.
        callback.onFailure(AppFailure(AppFailure.AppError.DatabaseNoUser, "No user connected"))
    }
}
