package app.ui

import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PaymentFailureCoroutine(
    private val session: SessionTracker,
    private val failure: Failure,
    private val listener: ResultCallback3
) {

    // Hands the captured session, failure and listener to a block run on the main dispatcher.
    suspend fun runInScope(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            notifyFailure(session, failure, listener)
        }
    }
}
