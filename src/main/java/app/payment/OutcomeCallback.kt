/*
 * Turns a Callback result into a trace submission: a success carrying a LocationFix hands it, with
 * the transaction's id, timestamp, reader position and payload, to a TraceReporter tied to the
 * regular span's id. Failures go to the wrapped callback.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

class OutcomeCallback(
    private val callback: Callback,
    private val outcomeCallback: OutcomeCallback2,
    private val regularSpan: SpanWrapper,
    private val transactionOutcome: TransactionOutcome,
    private val timestamp: Long,
    private val cardReaderPosition: Int?,
    private val postPayloadJson: HashMap<String, String>,
) : Callback {

    override fun success(result: Any?) {
        // Any other result, null included, is dropped, and a success never reaches the wrapped
        // callback.
        val location = result as? LocationFix
        location?.let {
            TraceReporter(outcomeCallback, regularSpan.spanId()).submit(
                transactionId = transactionOutcome.transactionId!!,
                timestamp = timestamp,
                cardReaderPosition = cardReaderPosition,
                location = it,
                postPayloadJson = postPayloadJson,
            )
        }
    }

    override fun failure(failure: Failure) {
        callback.failure(failure)
    }
}
