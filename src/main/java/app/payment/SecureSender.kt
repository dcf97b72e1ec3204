/*
 * Sends a byte payload through a secure web service and reports the outcome through a tracing
 * span. send opens a client span, turns logging on, and requests a key with the span id, the
 * device id and the payload as hex text. Both subscriber branches turn logging off again. They
 * then hand the callback to the span, which completes with the response or fails with the error.
 * decodeString only builds the prefix of the success log line.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

class SecureSender(val callback: Callback, traceId: String) {
    private val traceId: String = traceId

    fun send(data: ByteArray) {
        val sendSpan = SpanWrapper.SpanFactory.create(
            SpanNames.SEND_REQUEST, SpanKind.CLIENT, traceId
        )

        // Logging stays on only while the request is outstanding, because each branch of the
        // subscriber switches it back off.
        LogConfig.enabled = true

        val service = ApiServiceFactory.buildService(WbService::class.java, RequestConfig.SECURE)
        // The span's id is sent along with the request, which ties the server call to this span.
        val observable = service.requestWbKey(
            "",
            sendSpan.spanId(),
            WbKeyRequest(DeviceInfo.deviceId(), Hex.toHex(data))
        )

        Subscriber(
            fun(response: ByteArray?, headers: Map<String, String>) {
                Logger3.log(
                    decodeString("", 10, 83.toByte()) + response
                )

                LogConfig.enabled = false

                // The span, not this class, passes the result to the callback, so the span ends
                // together with the reported outcome.
                sendSpan.complete(callback, response)
            },
            fun(error: Failure) {
                LogConfig.enabled = false

                sendSpan.fail(callback, error)
            }
        ).execute(observable)
    }

    // Decodes a string pair by pair through the substitution table; identical pairs are only shifted by the offset.
    private fun decodeString(input: String, key: Int, offset: Byte): String {
        val raw = input.toCharArray()
        val pos = keyChar
        val result = CharArray(key)
        // key sets the output length; with key 10, as in send, end stays 10 and the loop handles
        // five pairs at i = 0, 2, 4, 6 and 8.
        var end = key
        if (end % 2 != 0) {
            end--
            result[end] = (raw[end].code - offset).toChar()
        }
        if (end > 1) {
            var i = 0
            while (i < end) {
                val a = raw[i]
                val b = raw[i + 1]
                if (a != b) {
                    val ra = CharIndexer.row(a, pos)
                    val ca = CharIndexer.col(a, pos)
                    val rb = CharIndexer.row(b, pos)
                    val cb = CharIndexer.col(b, pos)
                    // Same-column pairs mirror their rows and same-row pairs mirror their columns.
                    // Any other pair swaps columns, and each result is looked up in
                    // successKeyChars.
                    if (ca == cb) {
                        result[i] = successKeyChars[CharIndexer.position(CharIndexer.mirror(ra, pos), ca, pos)]
                        result[i + 1] = successKeyChars[CharIndexer.position(CharIndexer.mirror(rb, pos), cb, pos)]
                    } else if (ra == rb) {
                        result[i] = successKeyChars[CharIndexer.position(ra, CharIndexer.mirror(ca, pos), pos)]
                        result[i + 1] = successKeyChars[CharIndexer.position(rb, CharIndexer.mirror(cb, pos), pos)]
                    } else {
                        result[i] = successKeyChars[CharIndexer.position(ra, cb, pos)]
                        result[i + 1] = successKeyChars[CharIndexer.position(rb, ca, pos)]
                    }
                } else {
                    result[i] = (a.code - offset).toChar()
                    result[i + 1] = (b.code - offset).toChar()
                }
                i += 2
            }
        }
        return String(result)
    }

    companion object {

        private val successKeyChars = charArrayOf()
        private val keyChar = '\u0004'
    }
}
