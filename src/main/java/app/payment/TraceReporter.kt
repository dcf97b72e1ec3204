package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

/**
 * Closes a transaction where the device is (sdk/transaction/close), under the last attestation token:
 * [OutcomeCallback] sends it once it has the location, with the amount that the close keeps (its
 * `timestamp`, 0 cancels), the user and the caller's metadata; the backend's answer goes to [callback].
 */
class TraceReporter(
    private val callback: Callback,
    private val traceId: String,
    private val api: WalletTransactions.TransactionCloseApi = ApiServiceFactory.buildService(WalletTransactions.TransactionCloseApi::class.java),
) {
    fun submit(transactionId: Int, timestamp: Long, cardReaderPosition: Int?, location: LocationFix, postPayloadJson: HashMap<String, String>) {
        val span = SpanWrapper.create(SpanNames.SUBMIT, SpanKind.CLIENT, traceId)
        val token = PaymentController.attestation
            ?: return span.fail(callback, Failure(Failure.Error.KnoxAttestation, "No attestation token"))
        val request = PaymentController.closeCall(
            token, cardReaderPosition, transactionId, timestamp, location.formatLatitude(), location.formatLongitude(),
            location.timestamp.toString(), location.provider.name, postPayloadJson.map { KeyValuePair(it.key, it.value) }, span, api
        )
        WalletRequest<PaymentResponse?>({ response, _ -> span.succeed(callback, response) }, { span.fail(callback, it) }).execute(request)
    }
}
