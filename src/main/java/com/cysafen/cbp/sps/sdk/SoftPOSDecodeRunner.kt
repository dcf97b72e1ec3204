/*
 * Decodes strings and runs a success callback on a coroutine dispatcher. The instance side
 * switches to SoftPOS.dispatcherDefault and reports success through a SpanCallback, without
 * touching the companion state. The companion holds two counters, a character table and a key byte
 * array that decryptString and decodeName share. decryptString looks up methods by reflection,
 * caches them in ReflectionCache.methodCache, and gets their names from decodeName. The key bytes
 * must be set by initStringKeys, which the companion init block calls, before decodeName reads
 * them.
 */
package com.cysafen.cbp.sps.sdk

import android.graphics.Color
import android.graphics.ImageFormat
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper
import support.DecodeCursor
import support.ReflectionCache
import kotlinx.coroutines.withContext
import java.lang.reflect.Method

internal class SoftPOSDecodeRunner(val callback: Callback, val spanWrapper: SpanWrapper) {

    /**
     * Suspends the caller until decryptTask has finished on SoftPOS.dispatcherDefault.
     */
    suspend fun runSuspend() {
        withContext(SoftPOS.dispatcherDefault) {
            decryptTask(callback, spanWrapper)
        }
    }

    /**
     * Builds a new SpanCallback around the given callback and span and reports success with a null
     * result.
     */
    private suspend fun decryptTask(callback: Callback, spanWrapper: SpanWrapper) {
        SpanCallback(callback, spanWrapper).success(null)
    }

    companion object {
        /**
         * sequenceIndex and sequenceNext update each other: each step adds a constant to one and
         * stores the sum modulo 128 in the other, so both stay in 0..127 while they are
         * non-negative.
         */
        private var sequenceIndex = 0

        private var sequenceNext = 1

        /**
         * Passed to a reflected method whose Int result becomes the offset that decryptString
         * subtracts from every decoded char code.
         */
        private var xorKey = -225359438

        /**
         * shuffleFlag is checked before reverseFlag, so while shuffleFlag is true the reverse
         * branch and the mapping branch in decryptString never run.
         */
        private var reverseFlag = true

        private var shuffleFlag = true

        /**
         * When non-null, every char of this table goes through a reflected mapping into a local
         * copy before decoding, so the stored table itself is never replaced.
         */
        private var charTable: CharArray? = charArrayOf()

        private const val STRING_KEY_SEED = 191

        private var stringKeyBytes: ByteArray? = null

        private var stringKeySeed = 0

        /**
         * Runs before any companion member is used, so decodeName finds stringKeyBytes already
         * set.
         */
        init {
            initStringKeys()
        }

        fun initStringKeys() {
            stringKeyBytes = byteArrayOf()
            stringKeySeed = STRING_KEY_SEED
        }

        // Decodes an encoded string through the character table and stores the result in out[0]
        private fun decryptString(key: String?, value: String?, mapping: IntArray?, index: Int, out: Array<Any?>) {
            // With sequenceNext at 1, step is 52 and sequenceIndex becomes 52.
            val step = sequenceNext + 51
            sequenceIndex = step % 128
            if (step % 2 != 0) {
                33 / 0
            }
            // ISO-8859-1 gives one byte per char, so the shuffle branch produces exactly one
            // output char per input char.
            val keyBytes = value?.toByteArray(Charsets.ISO_8859_1)
            val insertSrc = if (key != null) {
                val next = sequenceIndex + 49
                sequenceNext = next % 128
                val chars = key.toCharArray()
                if (next % 2 == 0) {
                    2 / 0
                }
                chars
            } else {
                null
            }
            // table holds the mapped copy, and cursor carries the length and position shared with
            // the reflected step method.
            var table = charTable
            val cursor = DecodeCursor()

            if (table != null) {
                val next = sequenceIndex + 55
                sequenceNext = next % 128
                val mutated = CharArray(table.size)
                for (i in table.indices) {
                    val mappedChar = try {
                        val cache = ReflectionCache.methodCache
                        // Looks the method up in the cache first and resolves it only on a miss,
                        // storing it so later calls skip the lookup.
                        var method = cache[1195193080]
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                View.resolveSize(0, 0) + 8,
                                65 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                                TextUtils.indexOf("", "", 0).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                            cache[1195193080] = method
                        }
                        (method as Method).invoke(null, table[i].code) as Char
                    } catch (e: Throwable) {
                        // Rethrows the cause when there is one, so callers see the underlying
                        // exception and not the reflection wrapper.
                        throw e.cause ?: e
                    }
                    mutated[i] = mappedChar
                }
                table = mutated
            }

            val offset = try {
                val cache = ReflectionCache.methodCache
                var method = cache[-1006405510]
                if (method == null) {
                    val cls = ReflectionCache.resolveClass(
                        Color.blue(0) + 9,
                        -16777126 - Color.rgb(0, 0, 0),
                        ((ViewConfiguration.getTapTimeout() shr 16) + 44116).toChar()
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 0, name)
                    method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    cache[-1006405510] = method
                }
                (method as Method).invoke(null, xorKey) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // Reads the value bytes from last to first: with three bytes, position 0 takes
            // keyBytes[2], and each byte plus index selects a table char, minus offset.
            if (shuffleFlag) {
                val next = sequenceIndex + 85
                sequenceNext = next % 128
                val result = CharArray(keyBytes!!.size)
                cursor.length = keyBytes.size
                cursor.index = 0
                // This loop does not advance cursor.index itself and ends only when the reflected
                // call with cursor as both arguments moves it forward.
                while (cursor.index < cursor.length) {
                    val pos = cursor.index
                    result[pos] = (table!![keyBytes[cursor.length - 1 - pos] + index].code - offset).toChar()
                    try {
                        val cache = ReflectionCache.methodCache
                        var method = cache[-1511805246]
                        if (method == null) {
                            val cls = ReflectionCache.resolveClass(
                                KeyEvent.normalizeMetaState(0) + 9,
                                468 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                                (ViewConfiguration.getTouchSlop() shr 8).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeName(0, 1, 0, name)
                            method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            cache[-1511805246] = method
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // Returning here keeps the later branches from overwriting out[0].
                out[0] = String(result)
                return
            }

            // Works like the shuffle branch but walks the key chars in reverse and subtracts index
            // from each char code.
            if (reverseFlag) {
                val next = sequenceNext + 87
                sequenceIndex = next % 128
                val result = CharArray(insertSrc!!.size)
                cursor.length = insertSrc.size
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    val pos = cursor.index
                    result[pos] = (table!![insertSrc[cursor.length - 1 - pos].code - index].code - offset).toChar()
                    try {
                        val cache = ReflectionCache.methodCache
                        var method = cache[-1511805246]
                        if (method == null) {
                            val cls = ReflectionCache.resolveClass(
                                9 - KeyEvent.getDeadChar(0, 0),
                                467 - ImageFormat.getBitsPerPixel(0),
                                TextUtils.getCapsMode("", 0, 0).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeName(0, 1, 0, name)
                            method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            cache[-1511805246] = method
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(result)
                return
            }

            // Fallback path: walks mapping from its last entry, subtracts index to pick a table
            // char, and advances the cursor locally.
            val output = CharArray(mapping!!.size)
            cursor.length = mapping.size

            cursor.index = 0
            while (cursor.index < cursor.length) {
                val pos = cursor.index
                output[pos] = (table!![mapping[cursor.length - 1 - pos] - index].code - offset).toChar()
                cursor.index = pos + 1
            }

            out[0] = String(output)
        }

        // Builds a reflective method name from the string key bytes and stores it in out[0]
        private fun decodeName(first: Byte, second: Byte, third: Byte, out: Array<Any?>) {
            // With first at 0 the result holds one byte, so the loop returns after the first write
            // and never reads keys: second 0 gives 98, and second 1 gives 101.
            var value = second * 3 + 98
            val keys = stringKeyBytes
            val size = 1 - first * 2
            var pos = third * 2 + 4
            val result = ByteArray(size)
            var written = 0
            // With no key bytes, the start value is lowered by pos and pos moves on by one before
            // the loop.
            if (keys == null) {
                value += -pos
                pos++
            }
            while (true) {
                val next = written + 1
                result[written] = value.toByte()
                if (next == size) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                // Each later byte is the running value minus the next key byte, starting at index
                // third * 2 + 4.
                value += -keys!![pos]
                pos++
                written = next
            }
        }
    }
}
