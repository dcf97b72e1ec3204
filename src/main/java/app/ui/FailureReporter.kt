/*
 * Packages one failure notification and its nullable callback as a suspend function value over a
 * coroutine scope.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block that hands [failure] and [callback] to [sessionTracker].
 */
internal class FailureReporter(
    private val sessionTracker: SessionTracker,
    private val failure: Failure,
    private val callback: ResultCallback?,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope is unused; every call repeats the same notification.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        sessionTracker.notifyListener(failure, callback)
    }
}
