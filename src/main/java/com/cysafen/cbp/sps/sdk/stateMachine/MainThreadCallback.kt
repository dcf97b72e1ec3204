/*
 * Forwards success and failure results to the wrapped Callback on the main dispatcher, each call
 * in its own GlobalScope coroutine.
 */
package com.cysafen.cbp.sps.sdk.stateMachine

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** @suppress */
// Hands results on to the wrapped callback on the main dispatcher.
class MainThreadCallback internal constructor(private val callback: Callback) : Callback {

    override fun success(info: Any?) {

        // launch returns at once, so the reporting thread never waits for the wrapped callback.
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                callback.success(info)
            }
        }
    }
    override fun failure(failure: Failure) {

        GlobalScope.launch {
            // Failures, like successes, reach the wrapped callback only on the main dispatcher.
            withContext(Dispatchers.Main) {
                callback.failure(failure)
            }
        }
    }
}
