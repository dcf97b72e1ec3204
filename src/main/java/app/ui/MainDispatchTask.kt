package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MainDispatchTask(
    private val sessionTracker: SessionTracker,
    private val resultCallback3: ResultCallback3,
    private val value: Any?
) {

    // Switches to the main dispatcher, runs the step there, then completes with Unit.
    suspend fun runSuspend(scope: CoroutineScope) {
        // The caller stays suspended until mainBlock returns, and any exception it throws reaches
        // the caller.
        withContext(Dispatchers.Main) {
            mainBlock(sessionTracker, resultCallback3, value)
        }
    }
}
