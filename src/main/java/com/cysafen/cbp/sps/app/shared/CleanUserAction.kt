/*
 * Wipes the stored session. It nulls the securely stored email and password, empties the user,
 * merchant and user-config tables, and clears the in-memory current user and merchant.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.model.user.User

internal class CleanUserAction(
    private val onComplete: () -> Unit,
) : () -> Unit {

    private fun clearSession() {
        SoftPOSHelper.storeSecurely(null, User.StorageKeys.Email.value)
        SoftPOSHelper.storeSecurely(null, User.StorageKeys.Password.value)
        DataManager.database.getUserDao().clean()
        DataManager.database.getMerchantDao().clean()
        DataManager.database.getUserConfigDao().clean()
        DataManager.currentUser = null
        DataManager.currentMerchant = null
        // onComplete runs only after every clearing call above has returned, on the same thread.
        onComplete()
    }

    override fun invoke() {
        clearSession()
    }
}
