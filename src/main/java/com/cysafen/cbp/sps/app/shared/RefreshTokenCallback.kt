/*
 * Wraps a caller's callback for a token refresh. A failure passes straight through, and a non-null
 * user is stored on the main thread through RefreshSuccessStore. A null user turns into a
 * BackendResponseError failure delivered on the main dispatcher.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.model.user.User
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.ResultCallback3 as ResultCallback

class RefreshTokenCallback(
    private val callback: ResultCallback<User>
) : ResultCallback<User> {
    override fun onFailure(failure: AppFailure) {
        // This is forwarded on whichever thread reported it, with no switch to the main
        // dispatcher, unlike the null-user path below.
        callback.onFailure(failure)
    }

    override fun success(data: User?) {
        if (data != null) {
            DataManager.runOnMainThread(RefreshSuccessStore(data, callback))
        } else {
            // GlobalScope.launch lets this non-suspending method hop to the main dispatcher
            // without blocking its caller.
            GlobalScope.launch {
                withContext(DataManager.mainDispatcher) {
                    callback.onFailure(
                        AppFailure(
                            AppFailure.AppError.BackendResponseError,
                            "No user found"
                        )
                    )
                }
            }
        }
    }
}
