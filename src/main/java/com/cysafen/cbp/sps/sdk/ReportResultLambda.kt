/*
 * Turns the boolean result of the security location check into either a coroutine launch or a
 * callback failure. When the check fails, the error message is built at runtime by decodeString: a
 * substitution table is mapped char by char through a reflectively resolved method, the input is
 * then rewritten two chars at a time against that table, and every output char is finally XORed
 * with a fixed mask. Reflected Method objects are stored in ReflectionCache.methodCache under
 * fixed keys, so each lookup happens at most once per key.
 */
package com.cysafen.cbp.sps.sdk

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

import e.CipherState3
import e.ReflectionCache

import java.lang.reflect.Method

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Handles the outcome of the security location check.
 *
 * If the check passed, [SoftPosSuspendBlock] is launched in [GlobalScope]; otherwise the callback is notified with the error
 * `Failure.Error.SecurityLocationNotProvided`.
 */
class ReportResultLambda(

    /**
     * The callback notified of the result or errors
     */
    private val callback: Callback,

    /**
     * The span handed to the launched coroutine
     */
    private val span: SpanWrapper

) : (Boolean) -> Unit {

    /**
     * Delegates to reportResult so that an instance can be passed wherever a (Boolean) -> Unit
     * listener is expected.
     */
    override fun invoke(deviceReady: Boolean) {
        reportResult(deviceReady)
    }

    fun reportResult(deviceReady: Boolean) {
        if (deviceReady) {
            // The block is cast to a suspend receiver lambda so that GlobalScope.launch accepts
            // it; the coroutine is not tied to any caller scope and keeps running after this call
            // returns.
            @Suppress("UNCHECKED_CAST")
            GlobalScope.launch(block = SoftPosSuspendBlock(callback, span, null) as suspend CoroutineScope.() -> Unit)
        } else {
            // Single-slot array used as an out-parameter, because decodeString returns its string
            // through result[0] rather than as a return value.
            val message = arrayOfNulls<Any>(1)
            decodeString(32, 5.toByte(), "", message)
            // The decoded text is interned and becomes the failure message; the error code is
            // always SecurityLocationNotProvided on this path.
            callback.failure(
                Failure(
                    Failure.Error.SecurityLocationNotProvided,
                    (message[0] as String).intern()
                )
            )
        }
    }

    companion object {
        // Source bytes for the reflectively looked-up method names
        private var nameBytes: ByteArray? = byteArrayOf()

        // Encoded width of the substitution table
        private val encodedWidth: Char = '\uc95c'

        // Encoded substitution table
        private val encodedTable: CharArray = charArrayOf()

        private val intType = Int::class.javaPrimitiveType

        /**
         * Maps a single char through the reflectively resolved char transformation.
         */
        private fun lookupChar(value: Char): Char {
            // The reflected method is looked up and cached on first use only; later calls read it
            // from the shared cache.
            try {
                val cache = ReflectionCache.methodCache
                var method = cache[-163801622]
                if (method == null) {
                    val type = ReflectionCache.loadClass(9, 576, '\u0000') as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(0, 1, 0, name)
                    method = type.getMethod(name[0] as String, intType)
                    cache[-163801622] = method
                }
                return (method as Method).invoke(null, value.code) as Char
            } catch (e: Throwable) {
                // Reflective invocation wraps thrown exceptions, so the underlying cause is
                // rethrown when there is one; otherwise the caught throwable itself is rethrown.
                throw e.cause ?: e
            }
        }

        /**
         * Builds a method name from [nameBytes] and stores it in `result[0]`.
         */
        private fun decodeName(first: Int, second: Int, third: Int, result: Array<Any?>) {
            // value, offset and length are derived from the three arguments; with first = 0 the
            // result is one byte long.
            var value = 111 - second * 9
            var offset = 3 - third * 2
            val length = 1 - first * 3
            val source = nameBytes
            val bytes = ByteArray(length)
            val last = length - 1
            // When nameBytes is null, the starting value is negated and shifted by offset instead
            // of being used as is.
            if (source == null) {
                value = -value + offset
            }
            var index = 0
            while (true) {
                bytes[index] = value.toByte()
                // offset is advanced before the next source byte is read, so the first byte taken
                // from nameBytes is at the initial offset plus one.
                offset++
                if (index == last) {
                    result[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                // Each following byte is the previous value minus the next source byte.
                value = -source!![offset] + value
                index++
            }
        }

        /**
         * Decodes [encoded] pairwise through the substitution table and stores the resulting string in `result[0]`.
         */
        private fun decodeString(length: Int, shift: Byte, encoded: String, result: Array<Any?>) {
            val input = encoded.toCharArray()
            // The state object holds the current pair position and chars; pos, row, col, dim and
            // mark are read back from it after the reflective calls.
            val state = CipherState3()
            val delta: Int = shift.toInt()

            // The table is rebuilt on every call by mapping each encoded char through lookupChar.
            val table = CharArray(encodedTable.size)
            for (i in encodedTable.indices) {
                table[i] = lookupChar(encodedTable[i])
            }
            // width is the row length of the table, which is indexed row-major as row * width +
            // col.
            val width = lookupChar(encodedWidth).code

            val output = CharArray(length)
            val end: Int
            // For an odd length, the last char has no partner and is only shifted down by delta;
            // pairing then stops before it. For example, length 5 gives end = 4.
            if (length % 2 != 0) {
                end = length - 1
                output[end] = input[end] - delta
            } else {
                end = length
            }

            if (end > 1) {
                state.pos = 0
                while (state.pos < end) {
                    val pos = state.pos
                    val first = input[pos]
                    state.first = first
                    val second = input[pos + 1]
                    state.second = second
                    // A pair of identical chars skips the table, and each char is just shifted
                    // down by delta.
                    if (first == second) {
                        output[pos] = first - delta
                        output[pos + 1] = second - delta
                    } else {
                        val cache = ReflectionCache.methodCache
                        val position = try {
                            var method = cache[-2131731499]
                            if (method == null) {
                                val type = ReflectionCache.loadClass(9, 299, '\u0000') as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeName(0, 0, 0, name)
                                method = type.getMethod(
                                    name[0] as String,
                                    Any::class.java, Any::class.java, intType, Any::class.java, Any::class.java,
                                    intType, Any::class.java, Any::class.java, intType, Any::class.java,
                                    Any::class.java, intType, Any::class.java
                                )
                                cache[-2131731499] = method
                            }
                            (method as Method).invoke(
                                null, state, state, width, state, state, width, state, state, width, state,
                                state, width, state
                            ) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val secondCol = state.mark
                        // When the returned position equals mark, the pair is resolved by a second
                        // reflective lookup for the first index, and the second index is dim *
                        // width + mark.
                        if (position == secondCol) {
                            val index = try {
                                var method = cache[821260571]
                                if (method == null) {
                                    val type = ReflectionCache.loadClass(8, 49, '\u0000') as Class<*>
                                    method = type.getMethod(
                                        "",
                                        Any::class.java, Any::class.java, intType, intType, Any::class.java,
                                        Any::class.java, intType, intType, Any::class.java, intType, Any::class.java
                                    )
                                    cache[821260571] = method
                                }
                                (method as Method).invoke(
                                    null, state, state, width, width, state, state, width, width, state, width,
                                    state
                                ) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val other = state.dim * width + state.mark
                            val current = state.pos
                            output[current] = table[index]
                            output[current + 1] = table[other]
                        } else {
                            val firstRow = state.row
                            val secondRow = state.dim
                            // Both chars are in the same row, so each column moves one step left
                            // and wraps around. With width 5, column 0 becomes (0 + 5 - 1) % 5 =
                            // 4.
                            if (firstRow == secondRow) {
                                state.col = (state.col + width - 1) % width
                                state.mark = (secondCol + width - 1) % width
                                val current = state.pos
                                output[current] = table[firstRow * width + state.col]
                                output[current + 1] = table[secondRow * width + state.mark]
                            } else {
                                // Different rows and columns: the chars swap columns, so the first
                                // takes (firstRow, secondCol) and the second takes (secondRow,
                                // col).
                                val other = secondRow * width + state.col
                                val current = state.pos
                                output[current] = table[firstRow * width + secondCol]
                                output[current + 1] = table[other]
                            }
                        }
                    }
                    // The loop moves on by whole pairs, so pos stays even and pos + 1 stays below
                    // end.
                    state.pos += 2
                }
            }

            // The mask is applied to every output char, including the unpaired last char of an odd
            // length.
            for (idx in 0 until length) {
                output[idx] = (output[idx].code xor 0x359a).toChar()
            }

            val string = String(output)

            result[0] = string
        }
    }
}
