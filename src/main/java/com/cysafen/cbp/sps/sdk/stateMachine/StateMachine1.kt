/*
 * Adapts a Callback so that a success triggers a reflective call and a failure is reported as an
 * invalid state. On success it logs a decoded message, then calls the stored function with the
 * wrapped callback followed by args. On failure it logs the incoming error and message, then
 * passes a StateInvalid failure to callback through a tracing span, or directly if that throws.
 * Companion counters shared by all instances advance modulo 128 on each call.
 */
package com.cysafen.cbp.sps.sdk.stateMachine

import android.os.Process
import android.text.TextUtils
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper
import kotlin.reflect.KFunction
import app.payment.BlowfishCore
import app.payment.Logger2
import payment.NavGraphDirections
import payment.SpanAttributes
import payment.SpanNames

class StateMachine1 internal constructor(
    private val function: KFunction<*>,
    private val callback: Callback,
    private val args: Array<Any?>
) : Callback {

    companion object {
        /**
         * Only ever cloned before use, so processBlock works on a copy and this array is left as
         * is.
         */
        private val keyTable = intArrayOf()

        // Opaque-predicate counters.
        private var stateIndex = 1
        private var previousState = 0

        // Decrypts an obfuscated string literal, two ints per four-character block.
        private fun decodeString(keys: IntArray, size: Int): String {
            val next = previousState + 93
            stateIndex = next % 128
            val block: CharArray
            val result: CharArray
            val enc: IntArray
            var i: Int
            if (next % 2 == 0) {
                block = CharArray(3)
                result = CharArray(keys.size)
                enc = keyTable.clone()
                i = 1
            } else {
                block = CharArray(4)
                result = CharArray(keys.size * 2)
                enc = keyTable.clone()
                i = 0
            }
            while (i < keys.size) {
                // Each int gives two chars, its high and low 16 bits, so two ints fill one
                // four-char block for processBlock.
                block[0] = (keys[i] shr 16).toChar()
                block[1] = keys[i].toChar()
                val i1 = i + 1
                block[2] = (keys[i1] shr 16).toChar()
                block[3] = keys[i1].toChar()
                BlowfishCore.processBlock(block, enc, false)
                // Output offset is twice the input index, e.g. i = 2 writes result[4..7].
                val k = i shl 1
                result[k] = block[0]
                result[k + 1] = block[1]
                result[k + 2] = block[2]
                result[k + 3] = block[3]
                i += 2
                previousState = (stateIndex + 119) % 128
            }
            // Keeps the first size chars; a size above result's length makes the String
            // constructor throw.
            return String(result, 0, size)
        }
    }

    override fun success(info: Any?) {
        val elapsedCpuTime = Process.getElapsedCpuTime()
        // Length is 20 minus the sign of the CPU time, so 19 for any positive reading.
        Logger2.log(decodeString(intArrayOf(), 20 - elapsedCpuTime.compareTo(0L)).intern())
        // The wrapped callback goes first, then args in order; the counter update below runs only
        // if this call returns.
        function.call(callback, *args)
        stateIndex = (previousState + 99) % 128
    }

    override fun failure(failure: Failure) {
        val prefix = decodeString(intArrayOf(), 19 - TextUtils.getOffsetBefore("", 0)).intern()
        val error = failure.error.toString()
        Logger2.log(
            prefix + error + decodeString(intArrayOf(), 3 - TextUtils.getOffsetBefore("", 0)).intern() +
                failure.message,
        )
        // The incoming failure is only logged; callback receives this fresh StateInvalid failure
        // instead.
        val stateInvalid = Failure(Failure.Error.StateInvalid)
        try {
            SpanWrapper.startSpan(
                SpanNames.SDK_CALL, NavGraphDirections.INTERNAL, null,
                listOf(
                    SpanAttributes.CALLBACK_NAME to function.name,
                    SpanAttributes.TIMESTAMP to StateMachine.timestamp(),
                ),
                false,
            ).fail(callback, stateInvalid)
            previousState = (stateIndex + 77) % 128
        } catch (e: Exception) {
            callback.failure(stateInvalid)
        }
        val next = previousState + 83
        stateIndex = next % 128
        if (next % 2 == 0) {
            val trap = 32 / 0
        }
    }
}
