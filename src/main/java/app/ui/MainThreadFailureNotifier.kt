/*
 * Runs failure reporting on the main dispatcher, passing the session, failure and callback held
 * since construction to a new FailureReporter3.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.common.Failure

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MainThreadFailureNotifier(
    private val session: SessionTracker,
    private val failure: Failure,
    private val callback: ResultCallback3,
) {
    suspend fun runInScope(scope: CoroutineScope): Unit {
        // Hands the failure over to the main dispatcher.
        withContext(Dispatchers.Main) {
            // The caller stays suspended until startSuspend finishes on the main dispatcher.
            FailureReporter3(session, failure, callback).startSuspend()
        }
    }
}
