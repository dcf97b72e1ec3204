package app.ui

import kotlinx.coroutines.CoroutineScope

internal class SuspendDispatchAction(val capturedTracker: SessionTracker) {

    suspend fun runSuspend(coroutineScope: CoroutineScope) {

        // Both arguments are left at their default values.
        capturedTracker.dispatch()
    }
}
