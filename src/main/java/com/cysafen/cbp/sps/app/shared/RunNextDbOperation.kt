package com.cysafen.cbp.sps.app.shared

import kotlinx.coroutines.withContext

/**
 * Runs the next database operation callback on the DataManager dispatcher
 *
 * @param callback Callback to execute
 */
suspend fun DataManager.runNextDbOperation(callback: (() -> Unit)?) {
    // Suspends until the callback finishes on defaultDispatcher. A null callback does nothing.
    withContext(DataManager.defaultDispatcher) {
        callback?.invoke()
    }
}
