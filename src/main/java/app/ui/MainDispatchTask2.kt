/*
 * Runs an OutcomeDispatchLambda built from the stored tracker, callback and value on the main
 * dispatcher.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MainDispatchTask2(
    private val tracker: SessionTracker,
    private val callback: ResultCallback3,
    private val value: Any?,
) {

    suspend fun invokeWithScope(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            // Passing the withContext scope keeps any work it starts on Main, and withContext
            // waits for that work before returning.
            OutcomeDispatchLambda(tracker, callback, value).runInScope(this)
        }
    }
}
