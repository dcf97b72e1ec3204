package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class InvokeCoroutine(private val source: SessionTracker, private val callback: ResultCallback3) {

    // Runs the nested work on the default dispatcher and suspends until it completes.
    suspend fun invokeWithScope(scope: CoroutineScope) {
        withContext(Dispatchers.Default) {
            // Receives the caller's scope, not the scope of this withContext block.
            app.ui.TerminateReaderJob(callback).invoke(scope)
        }
    }
}
