/*
 * Reacts to the outcome of a merchant lookup. Success starts remote attestation for the stored
 * context. Failure is only logged, with a message made of a decoded prefix followed by the
 * failure. The decode helper rebuilds that text one character at a time from two methods it
 * resolves through ReflectionCache, and keeps them in the cache's method map so later calls skip
 * the lookup.
 */
package com.cysafen.cbp.sps.sdk

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import core.DecodeState
import core.LogArg
import core.Logger2
import core.ReflectionCache
import java.lang.reflect.Method

private const val DECODE_KEY = 3244892393782455370L

private val NAME_BYTES = byteArrayOf()

/**
 * Keeps the context identifier that success passes to SoftPOS.makeRemoteAttestation; the incoming
 * result value is ignored.
 */
class BindSuccessCallback(
    private val contextId: String
) : Callback {
    override fun success(result: Any?) {
        SoftPOS.makeRemoteAttestation(contextId)
    }

    // Failure calls no further step: it writes one log entry, so the flow ends here.
    override fun failure(failure: Failure) {
        Logger2.log(
            arrayOf<Any?>(
                decode("", 1 - (android.os.Process.myPid() shr 22)).intern() + failure,
                null,
                emptyArray<LogArg>(),
                2,
                null
            ), 244827144, -244827142, 2
        )
    }
}

// Decodes an embedded string; the per-character step and the cursor advance are looked up
// reflectively and cached.
private fun decode(encoded: String, offset: Int): String {
    val state = DecodeState()
    val decoded = DecodeState.prepare(DECODE_KEY xor 0x3cdf6c8890955c67L, encoded.toCharArray(), offset)
    // The first four entries of the prepared array act as a repeating key, so decoding starts at
    // index 4 and the returned string leaves them out.
    state.index = 4
    while (state.index < decoded.size) {
        val position = state.index
        // outputIndex is the position within the result; for example, array index 6 maps to output
        // index 2.
        state.outputIndex = position - 4
        try {
            val methods = ReflectionCache.methods
            // Both methods are cached in ReflectionCache.methods under fixed keys, so the class
            // load and getMethod run only when no entry exists yet.
            var transform = methods[-848513936]
            if (transform == null) {
                val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                val holder = ReflectionCache.loadClass(
                    9 - TextUtils.indexOf("", "", 0, 0),
                    684 - (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1),
                    (KeyEvent.getMaxKeyCode() shr 16).toChar()
                ) as Class<*>
                val longType = Long::class.javaPrimitiveType
                transform = holder.getMethod(decodeName(0, 0, 0), longType, longType, longType)
                methods.put(-848513936, transform)
            }
            // Each character is first XORed with the key entry at position % 4 (position 9 uses
            // entry 1). It is then passed, with its output index and DECODE_KEY, to the resolved
            // step, whose Char result replaces it in place.
            decoded[position] = (transform as Method).invoke(
                null,
                (decoded[position].code xor decoded[position % 4].code).toLong(),
                (position - 4).toLong(),
                DECODE_KEY
            ) as Char
            var advance = methods[886671881]
            if (advance == null) {
                advance = (ReflectionCache.loadClass(
                    9 - (ViewConfiguration.getPressedStateDuration() shr 16),
                    View.MeasureSpec.getMode(0) + 40,
                    TextUtils.getOffsetAfter("", 0).toChar()
                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                methods.put(886671881, advance)
            }
            (advance as Method).invoke(null, state, state)
        } catch (e: Throwable) {
            // Method.invoke wraps exceptions thrown inside the target, so the cause is rethrown to
            // surface the underlying error.
            throw e.cause ?: e
        }
    }
    return String(decoded, 4, decoded.size - 4)
}

// Builds the name of the reflectively resolved decoding step.
private fun decodeName(indexSeed: Int, lengthSeed: Short, valueSeed: Byte): String {
    // The length is 1 - 3 * lengthSeed, so the (0, 0, 0) call produces a single byte with value
    // 104, and the loop breaks before reading NAME_BYTES.
    val length = 1 - lengthSeed * 3
    var index = 3 - indexSeed * 4
    var value = 104 - valueSeed * 3
    val name = ByteArray(length)
    var count = 0
    while (true) {
        index++
        name[count++] = value.toByte()
        if (count == length) break
        value -= NAME_BYTES[index]
    }
    return String(name, Charsets.ISO_8859_1)
}
