/*
 * Handles the result of one payment request. A success response is cast to a payment response, its
 * authorization result and decline code go to the controller's status listener, and then it either
 * starts an automatic retry or fills the outcome from the receipt and finishes. Retry, reset,
 * finish and failure handling all go through PaymentController, which holds the shared phase,
 * listener and display delegate. A private companion builds text with a table-driven routine whose
 * counters are shared by every call.
 */
package app.payment

import android.app.Activity
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.TransactionCurrency
import com.cysafen.cbp.sps.sdk.common.TransactionDeclineReason
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import com.cysafen.cbp.sps.sdk.model.TransactionMode
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper
import java.nio.charset.Charset

/**
 * Callback for a transaction response. Retries eligible declines; otherwise fills the
 * [TransactionOutcome] from the receipt and finishes the transaction.
 */
class TransactionResponseCallback(
    private val outcome: TransactionOutcome,
    private val span: SpanWrapper,
    private val successCallback: Callback,
    private val activity: Activity,
    private val defaultUserId: Int?,
    private val mode: TransactionMode,
    private val previousOutcome: TransactionOutcome,
    private val failureCallback: Callback,
) : Callback {

    override fun success(transactionResponse: Any?) {
        // The cast throws for any other type, and a null response fails too because the target
        // type is non-null.
        val response = transactionResponse as PaymentResponse
        val receipt = response.getPaymentReceipt()

        // Decline reason, when the response carries one
        val decodeReason: TransactionDeclineReason? = response.getReason()?.takeIf { it.isNotEmpty() }?.let { TransactionDeclineReason(it) }

        val isAuthorized = response.isAuthorized
        // Empty error text becomes null, like the reason above, so the outcome never stores an
        // empty error.
        val errorMessage = response.getError()?.takeIf { it.isNotEmpty() }

        // Report the authorization result to the status listener
        PaymentController.statusListener?.let {
            // Runs only when a listener is registered, and the text is interned before it is
            // stored.
            it.paymentId = (if (isAuthorized) decode(null, null, 127, "") else decode(null, null, 127, "")).intern()
        }

        // Report the decline reason code to the status listener
        if (!isAuthorized) {
            PaymentController.statusListener?.let {
                // Null when the response had no reason or an empty one.
                it.reason = decodeReason?.code?.toString()
            }
        }

        // Auto-retry for eligible decline codes
        if (!isAuthorized && decodeReason?.code?.shouldRetryAuto() == true) {
            // A retry request is recorded only when the controller accepts the code, but the retry
            // below runs either way; outcome.aid and cardScheme must be set, or the !! throws.
            if (PaymentController.RetryRequest.shouldRetry(decodeReason.code)) {
                PaymentController.retryRequests(
                    PaymentController.RetryRequest( receipt?.id,
                    outcome.id, response.getPaymentId(), decodeReason.code, outcome.aid!!, outcome.cardScheme!!, outcome.loyaltyId ),
                )
            }

            // forCode can return null, and the !! when currency is passed to retry makes a known
            // currency code a precondition.
            val currency = TransactionCurrency.Companion.forCode(outcome.currencyCode)
            // The new span is built from this span's context and records the receipt id, or
            // decoded text when there is no receipt id, as its request-sent event.
            val retrySpan = SpanWrapper.create(
                ContextConstants.ROOT, SpanKind.CLIENT, this.span.spanContext(),
                mutableListOf(EventType.REQUEST_SENT to (receipt?.id ?: decode(null, null, 127, "").intern())),
                true,
            )

            // The phase moves to RETRY before the display delegate is told the reason and before
            // the retry starts.
            PaymentController.transition(PaymentController.PaymentPhase.RETRY)
            PaymentController.cardReaderDisplayDelegate?.cardReaderNeedsRetryWithDeclineReason(
                decodeReason
            )

            // Only the success callback is wrapped by the retry span and handed on; the decline
            // reason is passed too.
            PaymentController.retry(
                retrySpan.wrap(successCallback),
                outcome.amount,
                currency!!,
                PaymentController.cardReaderDisplayDelegate!!,
                activity,
                defaultUserId,
                mode,
                previousOutcome,
                outcome.metadata,
                retrySpan.spanContext(),
                decodeReason,
            )
            // Returning here skips reset and finish, so this outcome is not filled from the
            // receipt.
            return
        }

        // Terminal outcome: no retry
        PaymentController.reset()

        // Build metadata map from receipt
        val receiptMetadata = HashMap<String, String>().also { map ->
            receipt?.metadata?.forEach { entry ->
                map[entry.getKey()] = entry.getValue()
            }
        }

        // Populate TransactionOutcome with the receipt fields
        outcome.transactionId = receipt?.id
        outcome.merchantId = receipt?.merchantId
        outcome.walletId = receipt?.walletId
        // The receipt's user id is used first; defaultUserId applies only when the receipt or its
        // user id is null.
        outcome.userId = receipt?.userId ?: defaultUserId
        outcome.merchantContractCode = receipt?.merchantContractCode
        outcome.merchantCategoryCode = receipt?.merchantCategoryCode
        outcome.authorized = isAuthorized
        outcome.error = errorMessage
        outcome.reason = decodeReason
        // aid is replaced only when the receipt has one, so otherwise the earlier value stays.
        if (receipt?.aid != null) {
            outcome.aid = receipt?.aid
        }
        outcome.paymentMode = receipt?.paymentMode
        outcome.applicationLabel = receipt?.applicationLabel
        outcome.panMask = receipt?.panMask
        // Uses fallbackDate when the receipt's date is null.
        outcome.date = receipt?.date ?: receipt?.fallbackDate
        outcome.authorizationCode = receipt?.authorizationCode
        outcome.authorizationMode = receipt?.authorizationMode
        outcome.type = receipt?.type
        outcome.status = receipt?.status
        outcome.result = receipt?.result
        outcome.completionMode = receipt?.completionMode
        // Replaces any earlier metadata, with an empty map when there is no receipt.
        outcome.metadata = receiptMetadata
        outcome.sagaId = response.getPaymentId()
        outcome.uuid = receipt?.uuid
        // refundOf keeps its earlier value unless the receipt supplies one.
        if (receipt?.refundOf != null) {
            outcome.refundOf = receipt.refundOf
        }

        // Hand the completed outcome over
        PaymentController.finish(outcome, span.spanContext(), successCallback)
    }

    override fun failure(failure: Failure) {
        // Failures skip every receipt and retry step and go to the controller with the span and
        // the failure callback.
        PaymentController.handleFailure(
            span,
            failureCallback,
            failure
        )
    }

    /**
     * These fields are class-wide state that every decode call reads and changes.
     */
    private companion object {
        private var decodeState = 0
        private var branchState = 1
        private var decodeTable = charArrayOf()
        private var useByteInput = true
        private var useCharInput = true
        private var decodeOffset = 88

        // Decodes a string kept in encoded form, read from the bytes, the codes or the chars
        private fun decode(chars: String?, codes: IntArray?, shift: Int, data: String?): String {
            // The counters change modulo 128; decodeState stays fixed inside the byte loop, so the
            // parity of decodeState + 15 picks the same formula for every character.
            decodeState = (branchState + 31) % 128
            val bytes = data?.toByteArray(Charset.forName(""))
            var input: CharArray? = null
            if (chars != null) {
                branchState = (decodeState + 73) % 128
                input = chars.toCharArray()
            }
            var index = 0
            // Neither flag is reassigned here, so the byte path runs and data must not be null.
            if (useByteInput) {
                val length = bytes!!.size
                val out = CharArray(length)
                while (index < length) {
                    val step = decodeState + 15
                    branchState = step % 128
                    if (step % 2 == 0) {
                        out[index] = (decodeTable[bytes[length ushr 1 ushr index] * shift].code ushr decodeOffset).toChar()
                        index += 125
                        continue
                    }
                    // Bytes are read from the end, so output is reversed: with length 3, out[0]
                    // comes from bytes[2]. Each byte plus shift indexes decodeTable, and
                    // decodeOffset is subtracted from the looked-up code.
                    out[index] = (decodeTable[bytes[length - 1 - index] + shift].code - decodeOffset).toChar()
                    index++
                }
                return String(out)
            }
            if (!useCharInput) {
                val length = codes!!.size
                val out = CharArray(length)
                while (index < length) {
                    branchState = (decodeState + 33) % 128
                    // Same reversal over the int codes, with shift subtracted before the table
                    // lookup.
                    out[index] = (decodeTable[codes[length - 1 - index] - shift].code - decodeOffset).toChar()
                    index++
                }
                return String(out)
            }
            decodeState = (branchState + 107) % 128
            val length = input!!.size
            val out = CharArray(length)
            for (i in 0 until length) {
                // The char path does the same with each character's code, again reading from the
                // end.
                out[i] = (decodeTable[input[length - 1 - i].code - shift].code - decodeOffset).toChar()
            }
            return String(out)
        }
    }
}
