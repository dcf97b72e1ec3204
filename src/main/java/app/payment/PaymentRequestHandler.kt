/*
 * Handles a payment response and its headers as a two-argument function. It logs both and branches
 * on whether a response arrived. For a non-null response it copies a payment id from one of two
 * header keys into the response, records the response and the headers as child spans, and runs a
 * key unwrap for the next id. It then reports success with the authorized flag. A null response
 * fails the span with an unknown outcome status.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper
import com.google.gson.Gson
import kotlin.jvm.internal.Ref
import java.util.NoSuchElementException

class PaymentRequestHandler(
    private val span: SpanWrapper,
    private val idRef: Ref.ObjectRef<String>,
    private val paymentClient: PaymentClient,
) : (PaymentResponse?, Map<String, String>) -> Unit {

    override operator fun invoke(paymentResponse: PaymentResponse?, headers: Map<String, String>) {
        Logger2.log(decodeString("").intern() + paymentResponse + decodeString("").intern() + headers)
        if (paymentResponse != null) {
            try {
                // The first key is preferred, and the second is read when it is absent. If the
                // second is also missing, getValue throws NoSuchElementException, which is caught
                // below, so setPaymentId is skipped and processing continues.
                val paymentId = if (headers.containsKey(decodeString("").intern())) {
                    headers.getValue(decodeString("").intern())
                } else {
                    headers.getValue(decodeString("").intern())
                }
                paymentResponse.setPaymentId(paymentId)
            } catch (exception: NoSuchElementException) {
                Logger2.log(decodeString("").intern())
            }
            // The authorized flag is captured here and passed to succeed as the event data.
            val pairs = listOf(EventType.AUTHORIZED to paymentResponse.isAuthorized)

            span.createChild(EventType.RESPONSE.name to Gson().toJson(paymentResponse))
            span.createChild(decodeString("").intern() to Gson().toJson(headers))

            // Uses the held id plus one, e.g. "41" becomes "42". A non-numeric id throws
            // NumberFormatException here, before success is reported.
            KeyStoreUnwrapTask(HttpClientConfig.Builder.DefaultBuilder2(), (idRef.element.toInt() + 1).toString()).unwrapKey()

            span.succeed(
                paymentClient.callback,
                paymentResponse,
                pairs
            )
        } else {
            span.fail(
                paymentClient.callback,
                Failure(Failure.Error.OutcomeStatusUnknown, decodeString("").intern()),
            )
        }
    }

    private companion object {
        private const val KEY_0 = '\u957a'
        private const val KEY_1 = '\ub91a'
        private const val KEY_2 = '\ud5a3'
        private const val KEY_3 = '\u93f3'

        // Decodes an obfuscated string literal two chars at a time; the first decoded char is the length.
        private fun decodeString(encoded: String): String {
            val chars = encoded.toCharArray()
            val decoded = CharArray(chars.size)
            val block = CharArray(2)
            var index = 0
            while (index < chars.size) {
                block[0] = chars[index]
                val next = index + 1
                block[1] = chars[next]
                CharBlockCipher.decrypt(block, KEY_0, KEY_1, KEY_2, KEY_3)
                decoded[index] = block[0]
                decoded[next] = block[1]
                index += 2
            }
            val length = decoded[0]
            return String(decoded, 1, length.code)
        }
    }
}
