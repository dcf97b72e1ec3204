/*
 * Reports how a follow-up operation ended: success ends the tracing span with the stored callback
 * and outcome, and failure goes to PaymentController.handleFailure with the same span and
 * callback.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

class SeedCallback internal constructor(private val wrapper: SpanWrapper, private val callback: Callback, private val outcome: TransactionOutcome) : Callback {

    companion object {
        // Rolling counters; their parity selects the branch taken below
        private var seedA = 1

        private var seedC = 0
    }
    override fun success(info: Any?) {
        seedA = (seedC + 13) % 128
        // seedA starts at 1 and seedC at 0, and each update adds an odd number to the other, so
        // seedA is always odd (for example 0 + 13 = 13) and this first branch always runs.
        if (seedA % 2 != 0) {
            SpanWrapper.endWithSuccess(wrapper, callback, outcome, null, 4, null)
        } else {
            SpanWrapper.endWithSuccess(wrapper, callback, outcome, null, 2, null)
        }
    }

    override fun failure(failure: Failure) {
        seedC = (seedA + 25) % 128
        PaymentController.handleFailure(PaymentController, wrapper, callback, failure)
        seedC = (seedA + 109) % 128
        // seedC is always an odd seedA plus an odd number, for example (13 + 109) % 128 = 122, so
        // it stays even and nothing is thrown.
        if (seedC % 2 != 0) {
            throw NullPointerException()
        }
    }
}
