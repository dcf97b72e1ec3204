/*
 * Handles a payment response and its headers as a two-argument function and logs both. For a
 * non-null response it tags the span with the response as JSON, copies a payment id from one of
 * two header keys, and reports success with the authorized flag. A null response fails the span
 * with an unknown outcome status.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper
import com.google.gson.Gson
import java.util.NoSuchElementException

class PaymentResponseHandler(
    private val span: SpanWrapper,
    private val paymentClient: PaymentClient,
) : (PaymentResponse?, Map<String, String>) -> Unit {
    override operator fun invoke(paymentResponse: PaymentResponse?, headers: Map<String, String>) {
        Logger2.log(decodeString("").intern() + paymentResponse + decodeString("").intern() + headers)
        if (paymentResponse != null) {
            val pairs = listOf(EventType.AUTHORIZED to paymentResponse.isAuthorized)
            // The JSON is taken before setPaymentId runs, so the tag reflects the response as it
            // arrived.
            span.setTag(EventType.RESPONSE, Gson().toJson(paymentResponse))
            try {
                // The second key is read only when the first is absent. If both are missing,
                // NoSuchElementException is thrown and caught below, leaving the id unset.
                val paymentId = if (headers.containsKey(decodeString("").intern())) {
                    headers.getValue(decodeString("").intern())
                } else {
                    headers.getValue(decodeString("").intern())
                }
                paymentResponse.setPaymentId(paymentId)
            } catch (exception: NoSuchElementException) {
                Logger2.log(decodeString("").intern())
            }
            span.succeed(
                paymentClient.callback,
                paymentResponse,
                pairs
            )
        }else{
            span.fail(
                paymentClient.callback,
                Failure(Failure.Error.OutcomeStatusUnknown, decodeString("").intern()),
            )
        }
    }

    private companion object {
        private const val STRING_KEY = 696851570908238980L

        // Decodes an obfuscated string literal: the first char is the seed, the rest is the payload.
        private fun decodeString(encoded: String): String {
            val chars = encoded.toCharArray()
            val seed = chars[0]
            val decoded = CharArray(chars.size - 1)
            var index = 1
            while (index < chars.size) {
                decoded[index - 1] =
                    ((chars[index].code xor (index * seed.code)).toLong() xor STRING_KEY).toInt().toChar()
                index++
            }
            return String(decoded)
        }
    }
}
