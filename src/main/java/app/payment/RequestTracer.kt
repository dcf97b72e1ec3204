/*
 * Sends one transaction acknowledgement as a client span. sendRequest builds a TransactionReceipt
 * from the amounts and a success-dependent message, sends it with the receipt to acknowledge, and
 * lets ResultObserver route the reply or failure to the span with the callback.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

class RequestTracer(val callback: Callback, private val traceId: String) {
    fun sendRequest(amount: Int, received: Int?, receipt: String?, success: Boolean) {
        val wrapper = SpanWrapper.ᐝ(
            SpanNames.SEND_REQUEST,
            SpanKind.CLIENT,
            traceId,
        )
        var api = ApiServiceFactory.buildService(TransactionApi::class.java)
        var request = api.acknowledge(
            "",
            wrapper.ˏ(),
            receipt,
            TransactionReceipt(
                paid = received,
                request = amount,
                message = if (success) {
                    // Which fixed string becomes the message depends only on success; intern()
                    // yields the pooled instance.
                    decode("", 0xf58ead1, "", "\u0000\u0000\u0000\u0000", '\u0000').intern()
                } else {
                    decode("", 0x4a14940d, "", "\u0000\u0000\u0000\u0000", '\u0000').intern()
                },
            ),
        )
        ResultObserver(
            { response: Any?, _: Map<String, String> ->
                Logger.log(decodeMessage("").intern() + response)
                // The response is logged before it reaches the span and callback.
                wrapper.ˊ(callback, response)
            },
            { failure: Failure ->
                wrapper.ᐝ(callback, failure)
            },
        ).observe(request)
    }

    companion object {
        private val MIX_KEY: Long = 0L
        private val MIX_SEED: Int = 0
        private val MIX_CHAR: Char = '\udb04'
        private val MESSAGE_KEY: Long = -1905883429534215130L

        // Decodes an obfuscated string with a keystream advanced per character.
        private fun decode(source: String, offset: Int, key: String, counter: String, mask: Char): String {
            val sourceChars = source.toCharArray()
            val stream = key.toCharArray()
            val state = counter.toCharArray()
            // Before any output, the mask is folded into the first key char and offset is added to
            // the third counter char.
            stream[0] = (mask.code xor stream[0].code).toChar()
            state[2] = (state[2].code + offset).toChar()
            val result = CharArray(sourceChars.size)
            for (i in sourceChars.indices) {
                // The keystream advances before each char, so output i uses stream[(i + 3) % 4]: i
                // = 0 uses stream[3], i = 1 uses stream[0].
                CharKeyStream.advance(stream, state, i)
                result[i] = (sourceChars[i].code.toLong() xor stream[(i + 3) % 4].code.toLong() xor
                    MIX_KEY xor MIX_SEED.toLong() xor MIX_CHAR.code.toLong()).toInt().toChar()
            }
            return String(result)
        }

        // Decodes an obfuscated string; the first four expanded chars act as the key.
        private fun decodeMessage(source: String): String {
            val chars = KeyedChars.expand(MESSAGE_KEY, source.toCharArray())
            for (i in 4 until chars.size) {
                // From index 4 on, each char is xored with chars[i % 4] and (i - 4) * MESSAGE_KEY,
                // so index 4 uses chars[0] with no key term and index 5 uses chars[1] with one
                // MESSAGE_KEY.
                chars[i] = (chars[i].code.toLong() xor chars[i % 4].code.toLong() xor
                    (i - 4) * MESSAGE_KEY).toInt().toChar()
            }
            // The four leading key chars are dropped from the returned string.
            return String(chars, 4, chars.size - 4)
        }
    }
}
