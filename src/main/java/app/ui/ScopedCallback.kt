/*
 * Adapts the SDK Callback: each outcome launches a GlobalScope coroutine that hands the session
 * tracker, result callback and outcome to a separate block, with success switched onto
 * Dispatchers.Main.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScopedCallback(private val sessionTracker: SessionTracker, private val resultCallback: ResultCallback) :
    Callback {

    override fun failure(failure: Failure) {
        // No dispatcher is given, so this block runs on Dispatchers.Default.
        GlobalScope.launch(
            block = MainThreadFailureTask(sessionTracker, failure, resultCallback)
        )
    }

    override fun success(info: Any?) {
        // Hand the result over to the main thread
        GlobalScope.launch {
            withContext(
                Dispatchers.Main,
                WithContextBlock(sessionTracker, resultCallback, info)
            )
        }
    }
}
