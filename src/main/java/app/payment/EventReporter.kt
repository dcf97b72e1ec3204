/*
 * Sends five kinds of requests to remote services and reports each outcome to the one shared
 * callback, wrapping every request in a client span that is finished when the success or failure
 * handler runs. Four methods follow the same path: read three stored credentials, build a service
 * through ApiServiceFactory, derive a signature string from the stored values plus a
 * request-specific string, and hand the call to ResponseObserver. submitRecord skips the
 * credentials and signature and sends only the request id. The traceId given at construction is
 * passed to every span.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

import java.util.Date

/**
 * traceId may be null and is handed unchanged to each SpanWrapper.create call.
 */
class EventReporter(val callback: Callback, private val traceId: String?) {

    fun sendCodedEvent(title: String, code: Int, amount: Long, description: Int?) {
        val span = SpanWrapper.create(ContextConstants.SEND_CODED_EVENT, SpanKind.CLIENT, traceId)

        // A credential that retrieveCredential leaves null becomes an empty string, so the request
        // is still sent and that segment simply drops out of the signature input; with no auth key
        // stored, the input is just device id followed by title.
        val storedDeviceId = CredentialManager(Constants.Data.DeviceId()).apply { retrieveCredential() }.credential ?: ""
        val storedSessionId = CredentialManager(Constants.Data.AuthKey()).apply { retrieveCredential() }.credential ?: ""
        // The request's user id is filled from the value stored under the CreatedAt key.
        val storedUserId = CredentialManager(Constants.Data.CreatedAt()).apply { retrieveCredential() }.credential ?: ""

        val service = ApiServiceFactory.buildService(RefundApi::class.java)

        val ctxId = span.contextId()
        // Signed over the auth key, the device id and the event title
        val jsonPayload = "$storedSessionId$storedDeviceId$title"
        // The payload bytes pass through reflectReverse and then toHex, and the result travels as
        // the third argument of the call.
        val hash = jsonPayload.toByteArray().reflectReverse().toHex()

        // Unlike reportEvent, this request also carries the code as its last argument.
        val call = service.initiateRefund(
            "", ctxId, hash,
            TransactionRequest(
                storedUserId, description, storedDeviceId, title,
                Date().formatDate(), amount, code
            )
        )

        ResponseObserver(onSuccess(span), onFailure(span)).observe(call)
    }

    fun reportEvent(type: String, amount: Long, description: Int?) {
        val span = SpanWrapper.create(ContextConstants.REPORT_EVENT, SpanKind.CLIENT, traceId)

        val storedDeviceId = CredentialManager(Constants.Data.DeviceId()).apply { retrieveCredential() }.credential ?: ""
        val storedSessionId = CredentialManager(Constants.Data.AuthKey()).apply { retrieveCredential() }.credential ?: ""
        val storedUserId = CredentialManager(Constants.Data.CreatedAt()).apply { retrieveCredential() }.credential ?: ""

        val client = ApiServiceFactory.buildService(RemoteDebitService::class.java)

        val ctxId = span.contextId()
        // Signed over the auth key, the device id and the event type
        val jsonPayload = "$storedSessionId$storedDeviceId$type"
        val hash = jsonPayload.toByteArray().reflectReverse().toHex()
        // Same request shape as sendCodedEvent, minus the code, sent through initiateDebit.
        val call = client.initiateDebit(
            "", ctxId, hash,
            TransactionRequest(
                storedUserId, description, storedDeviceId, type,
                Date().formatDate(), amount
            )
        )

        ResponseObserver(onSuccess(span), onFailure(span)).observe(call)
    }

    fun submitRecord(requestId: String) {
        // This span alone gets the extra arguments null and false.
        val span = SpanWrapper.create(ContextConstants.SUBMIT_RECORD, SpanKind.CLIENT, traceId, null, false)

        // Only the request id is sent; no credentials are read and no signature is built.
        val call = ApiServiceFactory.buildService(RemoteStatusService::class.java).getStatus(requestId)
        ResponseObserver(onSuccess(span), onFailure(span)).observe(call)
    }

    fun queryRecords(requestId: String) {
        val span = SpanWrapper.create(ContextConstants.QUERY_RECORDS, SpanKind.CLIENT, traceId)

        val storedDeviceId = CredentialManager(Constants.Data.DeviceId()).apply { retrieveCredential() }.credential ?: ""
        val storedSessionId = CredentialManager(Constants.Data.AuthKey()).apply { retrieveCredential() }.credential ?: ""
        val storedUserId = CredentialManager(Constants.Data.CreatedAt()).apply { retrieveCredential() }.credential ?: ""
        val transactionService = ApiServiceFactory.buildService(TransactionApi2::class.java)

        val ctxId = span.contextId()
        // Here the input ends with the request id rather than an event name; auth key "k", device
        // "d" and request "r" give "kdr" before reflectReverse and toHex.
        val hash = "$storedSessionId$storedDeviceId$requestId".toByteArray().reflectReverse().toHex()
        val call = transactionService.postTransaction("", ctxId, hash, requestId, storedUserId, storedDeviceId)
        ResponseObserver(onSuccess(span), onFailure(span)).observe(call)
    }

    fun sendMessage(requestId: String, text: String?, title: String?) {
        val span = SpanWrapper.create(ContextConstants.SEND_MESSAGE, SpanKind.CLIENT, traceId)

        val storedDeviceId = CredentialManager(Constants.Data.DeviceId()).apply { retrieveCredential() }.credential ?: ""
        val storedSessionId = CredentialManager(Constants.Data.AuthKey()).apply { retrieveCredential() }.credential ?: ""
        val storedUserId = CredentialManager(Constants.Data.CreatedAt()).apply { retrieveCredential() }.credential ?: ""

        val remoteApi = ApiServiceFactory.buildService(RemoteApi::class.java)

        val ctxId = span.contextId()
        // Signed the same way as queryRecords, over the request id.
        val hash = "$storedSessionId$storedDeviceId$requestId".toByteArray().reflectReverse().toHex()
        // text and title may be null and are passed into AttestationDetails as given, alongside
        // the stored user id.
        val result = remoteApi.sendToRemote(
            "", ctxId, hash, requestId, AttestationDetails(storedUserId, text, title))
        ResponseObserver(onSuccess(span), onFailure(span)).observe(result)
    }

    /**
     * The second response value is ignored; only the first reaches callback.success, after the
     * span is finished.
     */
    private fun onSuccess(span: SpanWrapper): (Any?, Any?) -> Unit = { response, _ ->
        span.finish()
        callback.success(response)
    }

    /**
     * Finishing the span here as well means it is closed whichever way the call ends.
     */
    private fun onFailure(span: SpanWrapper): (com.cysafen.cbp.sps.sdk.common.Failure) -> Unit = { error ->
        span.finish()
        callback.failure(error)
    }
}
