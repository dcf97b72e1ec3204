/*
 * Handles the acknowledgement of a transaction outcome. On success it logs, sets the outcome's
 * status to Acknowledged and ends the tracing span with the caller's callback. On failure it logs
 * the error and message, then saves the transaction with its saga state through PaymentController,
 * passing a FailureCallback that ends the same span once the save reports back. Log text passes
 * through decodeString with the shared key first.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import com.cysafen.cbp.sps.sdk.model.TransactionStatus
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

class OutcomeCallback2 internal constructor(private val outcome: TransactionOutcome, private val wrapper: SpanWrapper, private val callback: Callback, private val sagaState: SagaState) : Callback {

    companion object {
        // Rolling counters; their parity selects the branch taken below
        private var opStateA = 1
        private var opStateB = 0
        private const val STRING_KEY = 1635422763488340396L

        private fun decodeString(s: String): String {
            opStateB = (opStateA + 45) % 128
            val chars = s.toCharArray()

            val result = CharCipher3.decode(STRING_KEY, chars)

            opStateB = (opStateA + 61) % 128
            // Each char from index 4 on is XORed with one of the first four chars (index i % 4)
            // and with (i - 4) times the key, and the Long result is cut to Int, then Char.
            for (i in 4 until result.size) {
                result[i] = (result[i].code.toLong() xor result[i % 4].code.toLong() xor (i - 4) * STRING_KEY).toInt().toChar()
            }
            // The first four chars only seed the decoding
            return String(result, 4, result.size - 4)
        }
    }

    override fun success(info: Any?) {
        opStateB = (opStateA + 1) % 128
        // opStateA stays 1, so opStateB is (1 + 1) % 128 = 2 here and the else branch runs;
        // afterwards it becomes 22, so no exception follows either.
        if (opStateB % 2 != 0) {
            Logger3.log(decodeString("").intern(), LogConfig.LogTags.TRANSACTION)
            outcome.status = TransactionStatus.Acknowledged.value
            SpanWrapper.endWithSuccess(wrapper, callback, outcome, null, 5, null)
        } else {

            Logger3.log(decodeString("").intern(), LogConfig.LogTags.TRANSACTION)
            outcome.status = TransactionStatus.Acknowledged.value

            SpanWrapper.endWithSuccess(wrapper, callback, outcome, null, 4, null)
        }

        opStateB = (opStateA + 21) % 128
        if (opStateB % 2 != 0) {
            throw NullPointerException()
        }

    }

    override fun failure(failure: Failure) {
        Logger3.log(decodeString("").intern() + failure.error + decodeString("").intern() + failure.message.toString() + " ", LogConfig.LogTags.TRANSACTION)

        // transactionId must be non-null here, or !! throws before the save starts and the span is
        // left open.
        PaymentController.saveTransaction(PaymentController, outcome.transactionId!!, sagaState, FailureCallback(wrapper, callback, outcome))

        opStateB = (opStateA + 17) % 128
        if (opStateB % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
    }
}
