package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ScopedLambda(private val tracker: SessionTracker) {

    // Switches to the main dispatcher for the tracker work, then completes with Unit.
    public suspend fun invokeWithScope(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            SuspendDispatchAction(tracker).runSuspend(this)
        }
    }
}
