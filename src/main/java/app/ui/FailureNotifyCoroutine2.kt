package app.ui

import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine body that switches to the main dispatcher and hands the failure
 * to the main-thread block.
 */
internal class FailureNotifyCoroutine2(
    private val sessionTracker: SessionTracker,
    private val failure: Failure,
    private val resultCallback3: ResultCallback3
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the main-thread block finishes, so this coroutine completes only after
        // that block has handled the failure.
        withContext(Dispatchers.Main, FailureNotifyMainCoroutine(sessionTracker, failure, resultCallback3))
    }
}
