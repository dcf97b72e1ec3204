/*
 * Packages one failure delivery as a suspending function of a CoroutineScope, so it can be handed
 * to code that launches such blocks.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MainThreadFailureDispatch(
    private val session: SessionTracker,
    private val failure: Failure,
    private val callback: ResultCallback3,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = runCoroutine(scope)

    // Runs the failure notification on the main dispatcher.
    suspend fun runCoroutine(scope: CoroutineScope) {
        // withContext suspends the caller until FailureNotifyCoroutine2 completes, then resumes on
        // the caller's original dispatcher.
        withContext(Dispatchers.Main, FailureNotifyCoroutine2(session = session, failure = failure, callback = callback))
    }
}
