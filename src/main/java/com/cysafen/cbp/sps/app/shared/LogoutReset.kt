/*
 * Runs logoutResetNotify with the caller's callback on DataManager's main dispatcher, suspending
 * the caller until it returns.
 */
package com.cysafen.cbp.sps.app.shared

import kotlinx.coroutines.withContext
import ui.ResultCallback3 as ResultCallback

suspend fun DataManager.logoutReset(callback: ResultCallback<Any?>) {
    withContext(DataManager.mainDispatcher) {
        this@logoutReset.logoutResetNotify(callback)
    }
}
