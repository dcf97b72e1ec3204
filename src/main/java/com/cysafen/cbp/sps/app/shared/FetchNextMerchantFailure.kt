/*
 * Suspends to forward a failure to a user-and-merchants callback on DataManager's main dispatcher,
 * so the callback runs there whatever context called it.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.model.Merchant
import com.cysafen.cbp.sps.app.model.user.User
import kotlinx.coroutines.withContext
import ui.ResultCallback3

internal suspend fun fetchNextMerchantFailure(
    callback: ResultCallback3<Pair<User, List<Merchant>>>,
    failure: AppFailure
) {
    withContext(DataManager.mainDispatcher) {
        callback.failure(failure)
    }
}
