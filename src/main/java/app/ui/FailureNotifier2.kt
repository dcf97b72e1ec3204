/*
 * Runs a FailureReportLambda built from a failure, its session tracker and a result callback on
 * the main dispatcher, suspending the caller until it finishes.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FailureNotifier2(
    private val session: SessionTracker,
    private val failure: Failure,
    private val callback: ResultCallback3
) {
    /**
     * Each call builds a new lambda and suspends until it completes, after which the caller
     * resumes in its own context.
     */
    suspend fun runInScope(scope: CoroutineScope) {
        // Report the failure on the main thread
        withContext(
            Dispatchers.Main,
            FailureReportLambda(
                session = session,
                failure = failure,
                callback = callback
            )
        )
    }
}
