/*
 * Sends a notification of a given type over a secure channel call and reports the outcome to the
 * supplied callback through a tracing span. sendNotification opens a span, builds the service and
 * restores credentials from a key store task. It uses the restored string as the request payload,
 * or a string decoded from the companion's key table when none is returned. WalletRequest runs the
 * call, logging and forwarding data on success and forwarding the error on failure. The
 * companion's counters live in the companion object, so every sender instance shares them.
 */
package app.payment

import android.graphics.ImageFormat
import android.text.TextUtils
import android.view.KeyEvent
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.notification.Notification
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

/**
 * The callback receives the result only through span.onSuccess or span.onFailure, and traceId is
 * handed to SpanWrapper.start.
 */
class NotificationSender(
    val callback: Callback,
    private val traceId: String
) {
    companion object {
        // Rolling state counters, updated alongside decoding and the request callbacks
        private var decodeIndex: Int = 0
        private var decodeState: Int = 1
        private var decodeKey: CharArray = "".toCharArray()
        /**
         * The salt is multiplied by each char's position, so each position gets a different mask
         * and position 0 gets none.
         */
        private var keySalt: Long = -9184543281943119987L
        private var failureNextState: Int = 0
        private var failureCurrentState: Int = 1
        private var successNextState: Int = 0
        private var successCurrentState: Int = 1
        private var successKeySalt: Long = -7903671612513090236L

        // Xors each key table char with a position-dependent salt and the given key char
        private fun decodeString(offset: Int, key: Char, length: Int): String {
            // For example, with decodeIndex 0 this sets decodeState to 13.
            decodeState = (decodeIndex + 97 - 84) % 128
            val chars = CharArray(length)
            for (i in 0 until length) {
                decodeIndex = (decodeState + 61 - 32) % 128
                // Reads length chars from offset onward, so offset + length must stay within the
                // key table or indexing throws; for i = 0 the salt term is zero and only the key
                // char is applied.
                val decoded = (decodeKey[offset + i].code.toLong() xor (i.toLong() * keySalt) xor key.code.toLong()).toInt()
                chars[i] = decoded.toChar()
                decodeIndex = (decodeState + 359 - 250) % 128
            }
            return String(chars)
        }

        // The first four chars of the transformed buffer serve as the mask for the rest
        private fun decodeMaskedString(encoded: String): String {
            successNextState = (successCurrentState + 59 + 42) % 128
            val input = encoded.toCharArray()

            val xorOut = XorCipher.transform(successKeySalt, input)
            successNextState = (successCurrentState + 72 - 21) % 128

            for (i in 4 until xorOut.size) {
                // Because i % 4 cycles through 0 to 3, char 4 is xored with char 0 and char 5 with
                // char 1; the salt term starts at zero for index 4.
                xorOut[i] = (xorOut[i].code.toLong() xor xorOut[i % 4].code.toLong() xor ((i - 4).toLong() * successKeySalt)).toInt().toChar()
                successNextState = (successCurrentState + 80 - 3) % 128
            }

            // Leaves out the four mask chars, so the result is four chars shorter than the
            // transformed buffer.
            val result = String(xorOut, 4, xorOut.size - 4)
            successCurrentState = (successNextState + 83 - 58) % 128
            return result
        }
    }

    fun sendNotification(type: Notification.Type) {

        val span = SpanWrapper.start(
            ContextConstants.SPAN_NAME,
            SpanKind.SEND,
            traceId,
            listOf(EventType.TYPE to type.toString())
        )

        val service = ApiServiceFactory.buildService(SecureChannelApi::class.java) as SecureChannelApi
        // This local shadows the constructor's traceId, so the call below uses the id reported by
        // the span.
        val traceId = span.getTraceId()

        val config = HttpClientConfig.Builder.FirstTask()
        val keyStoreTask = KeyStoreUnwrapTask(config)
        // This runs before stringValue() is read below.
        keyStoreTask.restoreCredentials()

        // Only a null value selects the decoded fallback; any non-null value, even an empty one,
        // becomes the payload unchanged.
        val payload = keyStoreTask.stringValue()?.also {
            decodeState = (decodeIndex + 69) % 128
        } ?: run {
            decodeIndex = (decodeState + 71) % 128

            val offsetBias = -ImageFormat.getBitsPerPixel(0)
            val key = KeyEvent.getDeadChar(0, 0).toChar()
            val lengthBias = -(-TextUtils.getOffsetAfter("", 0))

            val result = decodeString(23 + offsetBias, key, lengthBias + 7).intern()

            decodeState = (decodeIndex + 121) % 128

            result
        }

        val request = SecureChannelRequest(payload, type.toString())
        // The payload and the type name travel in the request body, and the span's trace id is
        // passed alongside.
        val call = service.openSecureChannel("", traceId, request)

        // Exactly one of these handlers reports to the callback for the executed call.
        WalletRequest<Any>(
            onSuccess = { data, responseHeaders ->
                successCurrentState = (successNextState + 97) % 128
                successCurrentState = (successNextState + 87) % 128

                Logger2.log(decodeMaskedString("").intern() + data.toString())
                span.onSuccess(callback, data)

                successCurrentState = (successNextState + 53) % 128
                successNextState = (successCurrentState + 107) % 128
            },
            onFailure = { error ->
                failureNextState = (failureCurrentState + 73) % 128
                failureNextState = (failureCurrentState + 17) % 128

                span.onFailure(callback, error)

                failureCurrentState = (failureNextState + 95) % 128
                failureCurrentState = (failureNextState + 125) % 128
            }
        ).execute(call)

        decodeState = (decodeIndex + 83) % 128
    }
}
