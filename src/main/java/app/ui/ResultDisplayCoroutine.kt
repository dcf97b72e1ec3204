/*
 * Moves a transaction outcome and its display dependencies onto the main dispatcher, then builds a
 * ResultDisplayInnerCoroutine from them and invokes it with that main-thread scope.
 */
package app.ui

import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.sdk.CardReaderDisplayDelegate
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps the constructor values unchanged, so each runSuspend call forwards the same set to a new
 * inner object.
 */
internal class ResultDisplayCoroutine(
    private val outcome: TransactionOutcome,
    private val delegate: CardReaderDisplayDelegate,
    private val activity: FragmentActivity,
    private val item: Item,
    private val map: HashMap<String, String>,
    private val sessionTracker: SessionTracker,
    private val callback: TransactionResultCallback
) {

    // Hands the transaction result over to the main thread for display.
    suspend fun runSuspend(scope: CoroutineScope): Unit = withContext(Dispatchers.Main) {
        // Passes the withContext scope rather than the scope argument, so coroutines launched in
        // it run on Dispatchers.Main and withContext waits for them before returning.
        ResultDisplayInnerCoroutine(outcome, delegate, activity, item, map, sessionTracker, callback).invoke(this)
    }
}
