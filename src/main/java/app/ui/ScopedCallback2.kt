/*
 * Adapts the SDK Callback by passing each failure or success result, along with the session and
 * listener, to a handler that runs in a new GlobalScope coroutine.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScopedCallback2 internal constructor(
    private val session: SessionTracker,
    private val listener: ResultCallback2
) : Callback {

    override fun failure(failure: Failure) {
        val f = failure

        // Report the failure on the main thread
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                FailureReportCoroutine(session, f, listener)
            }
        }
    }

    override fun success(info: Any?) {
        GlobalScope.launch {
            // Unlike failure, this has no withContext switch, so it runs on GlobalScope's default
            // dispatcher.
            MainDispatchTask(session, listener, info)
        }
    }
}
