/*
 * Reports how a transaction save ended: success ends the tracing span through
 * SpanWrapper.endWithSuccess with the stored callback and outcome, and failure goes to
 * PaymentController.handleFailure with the same span and callback.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

class FailureCallback internal constructor(private val wrapper: SpanWrapper, private val callback: Callback, private val outcome: TransactionOutcome) : Callback {

    companion object {
        // Rolling counters; their parity selects the branch taken below
        private var opStateA = 1
        private var opStateB = 0
    }

    override fun success(info: Any?) {
        opStateB = (opStateA + 101) % 128
        SpanWrapper.endWithSuccess(wrapper, callback, outcome, null, 4, null)
        opStateB = (opStateA + 31) % 128
    }

    override fun failure(saveFailure: Failure) {
        opStateB = (opStateA + 39) % 128
        PaymentController.handleFailure(PaymentController, wrapper, callback, saveFailure)
        // opStateA is never reassigned, so this yields (1 + 1) % 128 = 2, an even value, and the
        // branch below is not taken.
        opStateB = (opStateA + 1) % 128
        if (opStateB % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
    }
}
