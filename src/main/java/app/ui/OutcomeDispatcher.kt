/*
 * Wraps a ResultCallback and starts a GlobalScope coroutine for each result. Success passes the
 * stored outcome, its context and the wrapped callback to DemoApp.resultDisplay.process. Failure
 * goes to the tracker and then to the wrapped callback.
 */
package app.ui

import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.sdk.CardReaderDisplayDelegate
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OutcomeDispatcher(
    private val outcome: TransactionOutcome,
    private val delegate: CardReaderDisplayDelegate,
    private val activity: FragmentActivity,
    private val item: Item,
    private val params: HashMap<String, String>,
    private val tracker: SessionTracker,
    private val callback: ResultCallback
) : ResultCallback {

    override fun onSuccess(value: Any?) {
        GlobalScope.launch {
            DemoApp.resultDisplay.process(
                outcome, delegate, activity, item, params, tracker, callback
            )
        }
    }

    override fun onFailure(failure: Failure) {
        GlobalScope.launch {
            // The tracker is told of the failure before the wrapped callback, because both calls
            // run in order inside one coroutine.
            tracker.onFlowFailed(failure)
            callback.onFailure(failure)
        }
    }
}
