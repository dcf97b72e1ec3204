/*
 * Adapts the SDK's Callback to a ResultCallback3, launching a GlobalScope coroutine per result;
 * failures go to FailureNotifier2, while successes mark state as loading and pass the info to
 * MainNotifyTask on the main dispatcher.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Navigator {

    class SdkCallbackAdapter(
        private val sessionTracker: SessionTracker,
        private val callback: ResultCallback3
    ) : Callback {

        override fun failure(failure: Failure) {
            GlobalScope.launch {
                // Passes the launched coroutine's own scope, not GlobalScope itself.
                FailureNotifier2(sessionTracker, failure, callback).runInScope(this)
            }
        }

        override fun success(info: Any?) {
            // Set before the coroutine starts, so loading is flagged ahead of the main-dispatcher
            // hand-off.
            state.setLoading(true)
            GlobalScope.launch {
                // The result is handed over on the main thread
                withContext(Dispatchers.Main) {
                    MainNotifyTask(sessionTracker, callback, info).run()
                }
            }
        }
    }
}
