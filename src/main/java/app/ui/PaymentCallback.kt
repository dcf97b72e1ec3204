/*
 * Receives the SDK's payment result through its Callback interface. On success, a GlobalScope
 * coroutine records the value with the tracker, passing an empty map as the second argument, and
 * then forwards it to the wrapped ResultCallback. On failure, the call goes directly, without a
 * coroutine, to PaymentFlow.instance.handleFailure along with an OutcomeDispatcher built from this
 * object's fields.
 */
package app.ui

import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.sdk.CardReaderDisplayDelegate
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PaymentCallback(
    private val tracker: SessionTracker,
    private val callback: ResultCallback,
    private val activity: FragmentActivity,
    private val outcome: TransactionOutcome,
    private val delegate: CardReaderDisplayDelegate,
    private val item: Item,
    private val params: HashMap<String, String>

) : Callback {

    override fun success(value: Any?) {
        GlobalScope.launch {
            tracker.onFlowSuccess(value, mapOf<String, Any?>())
            callback.onSuccess(value)
        }
    }

    override fun failure(failure: Failure) {
        // The payment flow handles the failure and reports back through the dispatcher
        PaymentFlow.instance.handleFailure(
            activity,
            failure,
            OutcomeDispatcher(
                outcome, delegate, activity, item, params, tracker, callback
            )
        )
    }
}
