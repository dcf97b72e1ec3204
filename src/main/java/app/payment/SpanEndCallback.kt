/*
 * Closes an optional tracing span when a payment callback fires. On success it logs a fixed
 * message, marks the span as succeeded and runs onDone. On failure it logs the Failure's error and
 * message between two decoded text pieces, marks the span as failed with that Failure and then
 * runs onDone. Both span and onDone may be null, and safe calls skip them. In each path the span
 * is updated before onDone runs.
 */
package app.payment

import android.graphics.drawable.Drawable
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

class SpanEndCallback(
    private val span: SpanWrapper?,
    private val onDone: (() -> Unit)?
) : Callback {
    override fun success(info: Any?) {
        Logger.log(
            decode(
                "", 0x400dcbdd - Drawable.resolveOpacity(0, 0), "", "\u0000\u0000\u0000\u0000",
                (TextUtils.lastIndexOf("", '0', 0) + 1).toChar()
            ),
            LogConfig.LogTags.tag
        )
        span?.succeed()
        onDone?.invoke()
    }

    override fun failure(failure: Failure) {
        // The sign of complexToFloat(0) is mapped to 1, 0 or -1 and becomes the mask char passed
        // to decode.
        val complexToFloat = TypedValue.complexToFloat(0)
        val errorPrefix = decode(
            "", ViewConfiguration.getTapTimeout() shr 16, "", "\u0000\u0000\u0000\u0000",
            (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar()
        )
        Logger.log(
            errorPrefix + failure.error + decode(
                "", 0x6a28cc2e + TextUtils.getTrimmedLength(""), "", "\u0000\u0000\u0000\u0000",
                (7385 + AndroidCharacter.getMirror('0').code).toChar()
            ) + failure.message,
            LogConfig.LogTags.tag
        )
        span?.fail(failure = failure)
        onDone?.invoke()
    }

    companion object {
        private const val MASK: Long = 0L
        private const val SEED = 338452969
        private const val MASK_CHAR = '\u0000'

        // Decodes an obfuscated string constant.
        private fun decode(data: String, shift: Int, state: String, key: String, mask: Char): String {
            // The state and key arrays are copied first, so the caller's strings are never
            // changed.
            val keyChars = key.toCharArray()
            val stateChars = state.toCharArray()
            val dataChars = data.toCharArray()
            val stream = stateChars.copyOf()
            val keyCopy = keyChars.copyOf()
            // The mask is XORed into the first stream char, and shift is added to key char 2,
            // before any output is produced.
            stream[0] = (mask.code xor stream[0].code).toChar()
            keyCopy[2] = keyCopy[2] + shift
            val result = CharArray(dataChars.size)
            for (index in dataChars.indices) {
                // KeyStream.advance updates the stream at each step, so each output char depends
                // on every earlier step. The char used is stream[(index+3)%4], so index 0 reads
                // slot 3 and index 1 reads slot 0.
                KeyStream.advance(stream, keyCopy, index)
                // MASK and MASK_CHAR are both zero, so the constant part of this XOR comes from
                // SEED alone.
                result[index] = (dataChars[index].code xor stream[(index + 3) % 4].code xor
                        MASK.toInt() xor SEED xor MASK_CHAR.code).toChar()
            }
            return String(result)
        }
    }
}
