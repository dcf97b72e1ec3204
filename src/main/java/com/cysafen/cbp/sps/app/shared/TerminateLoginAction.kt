/*
 * Finishes a login by storing the persisted user and, only when a merchant is given, the saved
 * merchant in DataManager on the calling thread, then delivers the current user to the callback on
 * DataManager.mainDispatcher.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.model.Merchant
import com.cysafen.cbp.sps.app.model.user.User
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TerminateLoginAction(
    private val user: User,
    private val merchant: Merchant?,
    private val callback: (user: User?) -> Unit
): () -> Unit{

    override fun invoke() {
        DataManager.currentUser = DataManager.persistUser(user)
        if (merchant != null) DataManager.currentMerchant = DataManager.saveMerchant(merchant)
        GlobalScope.launch {
            withContext(DataManager.mainDispatcher) {
                // Reads currentUser when the coroutine runs, not when invoke returned.
                callback(DataManager.currentUser)
            }
        }
    }
}
