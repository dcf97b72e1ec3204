/*
 * Turns the outcome of a backend call into a span result. The recorder logs the error response and
 * payment context, then calls succeed or fail on the span with the operation's callback. A
 * non-null response is attached as a JSON attribute and tagged from the context map. Log texts and
 * map keys come from decodeString, which runs int pairs through StringCipher.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper
import com.google.gson.Gson
import java.util.NoSuchElementException

/**
 * Implements the two-argument function type so an instance can be passed wherever a response
 * callback is expected; each call ends with either succeed or fail on the span.
 */
internal class SpanEventRecorder(
    private val span: SpanWrapper,
    private val operation: TracedOperation
) : (ApiErrorResponse?, Map<String, String>) -> Unit {

    /**
     * Delegates to record, so callers can use either form.
     */
    override fun invoke(
        apiErrorResponse: ApiErrorResponse?,
        paymentContext: Map<String, String>
    ) {
        record(apiErrorResponse, paymentContext)
    }

    fun record(
        apiErrorResponse: ApiErrorResponse?,
        paymentContext: Map<String, String>
    ) {
        // A null response is logged as "null" by the nullable toString, followed by the map's
        // toString.
        Logger.log(
            decodeString(
                intArrayOf(
                    -1734287425,
                    -1373773241,
                    1175520908,
                    732632535,
                    481953221,
                    1837859923,
                    1594165304,
                    -1159087853,
                    -355372464,
                    1834034330,
                    -918429653,
                    1840135522,
                    1795043616,
                    -1614577144
                ),
                27
            ).intern() + apiErrorResponse.toString() + decodeString(
                intArrayOf(
                    1884284207,
                    -1641027680,
                    626287231,
                    1943336495,
                    1353342677,
                    1147847558
                ),
                12
            ).intern() + paymentContext
        )

        run {
            if (apiErrorResponse != null) {
                // The response is serialized before tag is assigned below, so this attribute does
                // not include the tag taken from the context.
                span.setAttribute(EventType.ᵢ.name to Gson().toJson(apiErrorResponse))
                try {
                    // The first key takes precedence; otherwise the second one is required.
                    if (paymentContext.containsKey(
                            decodeString(intArrayOf(284537245, 941054807, 374581019, 601299747), 7).intern()
                        )
                    ) {
                        apiErrorResponse.tag = paymentContext.getValue(
                            decodeString(intArrayOf(284537245, 941054807, 374581019, 601299747), 7).intern()
                        )
                    } else {
                        // If this key is missing too, getValue throws NoSuchElementException and
                        // tag keeps its previous value.
                        apiErrorResponse.tag = paymentContext.getValue(
                            decodeString(intArrayOf(404852201, -407099330, -914430686, -716559880), 7).intern()
                        )
                    }
                } catch (e: NoSuchElementException) {
                    // A missing tag is only logged, and control continues to succeed.
                    Logger.log(
                        decodeString(
                            intArrayOf(
                                -304009680,
                                -1790112864,
                                27929854,
                                15268060,
                                110533328,
                                1739025234,
                                -851240832,
                                -938544267,
                                -1093825426,
                                1852147796,
                                822545323,
                                392376441,
                                1141537054,
                                -864941165,
                                1594165304,
                                -1159087853,
                                -592355705,
                                1054773450,
                                1592078442,
                                -329592269,
                                -592355705,
                                1054773450,
                                2096830609,
                                -75712879,
                                -311613024,
                                -1976211524
                            ),
                            50
                        ).intern()
                    )
                }
                // This runs whether or not a tag was found, so a response still completes as
                // success.
                span.succeed(operation.callback, apiErrorResponse)
            } else {
                // A null response becomes a BackendUnknown failure, and no span attribute is set
                // in this branch.
                span.fail(
                    operation.callback,
                    Failure(
                        Failure.Error.BackendUnknown,
                        decodeString(
                            intArrayOf(
                                1251071224,
                                -334529271,
                                -1968496775,
                                -1398655552,
                                -1424913220,
                                1212547973,
                                -1777049880,
                                18546276,
                                1667753416,
                                -65564964,
                                -592355705,
                                1054773450,
                                -1458698865,
                                848009585,
                                2041808810,
                                104618652,
                                1727039143,
                                -1476267447
                            ),
                            36
                        ).intern()
                    )
                )
            }
        }
    }
}

/**
 * decodeString clones this template on each call, so StringCipher never receives this array.
 */
private val STRING_KEY = IntArray(18)

// Decodes an encoded string literal, two ints (four chars) per block.
private fun decodeString(encoded: IntArray, length: Int): String {
    val block = CharArray(4)
    // Each int yields two chars: 14 ints give 28 slots, and a length of 27 drops the last one.
    val decoded = CharArray(encoded.size shl 1)
    // All blocks in this call share one copy, so changes StringCipher makes carry to later blocks
    // but never reach STRING_KEY.
    val key = STRING_KEY.clone()
    // This reads index + 1, so encoded must have an even size.
    for (index in encoded.indices step 2) {
        // The high 16 bits come first and the low 16 bits second; 0x12345678 gives chars 0x1234
        // and 0x5678.
        block[0] = (encoded[index] shr 16).toChar()
        block[1] = encoded[index].toChar()
        block[2] = (encoded[index + 1] shr 16).toChar()
        block[3] = encoded[index + 1].toChar()
        StringCipher.decrypt(block, key, false)
        val offset = index shl 1
        decoded[offset] = block[0]
        decoded[offset + 1] = block[1]
        decoded[offset + 2] = block[2]
        decoded[offset + 3] = block[3]
    }
    // length trims the final block and must not exceed twice encoded.size.
    return String(decoded, 0, length)
}
