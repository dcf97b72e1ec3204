/*
 * Wraps EntryPoints.terminateReader as a bound two-argument Kotlin function reference of type
 * (Callback, String?) -> Any?. Construction gets the reference's name and signature from the
 * companion's decode. That decoder uses the same pair cipher, reflective round function and cache
 * keys as the cancel-transaction reference, but with its own key characters. invoke passes its
 * arguments to forwardTerminateReader, which casts the bound receiver to EntryPoints and makes the
 * call. Both methods update companion counters that are never tested.
 */
package com.cysafen.cbp.sps.sdk

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.entryPoint.EntryPoints
import e.IndexHolder
import e.ReflectionCache
import java.lang.reflect.Method
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 2 matches invoke's parameters. Both decoded strings pass through intern, so equal names
 * share one instance.
 */
class TerminateReaderRef(
    receiver: Any?
) : FunctionReferenceImpl(
    2,
    receiver,
    EntryPoints::class.java,
    decode("", run {
        /**
         * complexToFraction of 0 is 0, so the sign expression yields 0 and the length is 15.
         */
        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 15
    }).intern(),
    decode("", 80 - Color.red(0)).intern(),
    0
), (Callback, String?) -> Any? {
    override fun invoke(p1: Callback, p2: String?) {
        // The counters are stepped around the forwarded call but no check reads them, so they
        // never change its outcome.
        val step = invokeCounter + 55
        forwardCounter = step % 128
        forwardTerminateReader(p1, p2)
        val next = invokeCounter + 113
        forwardCounter = next % 128
    }

    fun forwardTerminateReader(
        callback: Callback,
        string: String?
    ) {
        // A receiver that is not an EntryPoints, null included, makes the cast throw before
        // terminateReader runs.
        val step = forwardCounter + 27
        invokeCounter = step % 128
        (receiver as EntryPoints).terminateReader(callback, string)
        val next = forwardCounter + 57
        invokeCounter = next % 128
    }

    companion object {
        private const val KEY_MASK = -0x1b4a79c021970f42L

        private var nameBytes: ByteArray? = null
        private var nameSeed: Int = 0

        init {
            initNameTable()
        }

        private var decodeParity: Int = 0
        private var decodeSeed: Int = 1
        private var invokeCounter: Int = 0
        private var forwardCounter: Int = 1
        /**
         * These key characters differ from the other decoder's, so the same cipher steps give
         * different output here.
         */
        private val firstKeyLow: Char = '\u20c2'
        private val secondKeyHigh: Char = '\ud327'
        private val firstKeyHigh: Char = '\uc40e'
        private val secondKeyLow: Char = '\uc2bc'

        /**
         * This is called from the companion's init, so nameBytes is non-null before any decode
         * reaches methodName.
         */
        fun initNameTable() {
            nameBytes = byteArrayOf()
            nameSeed = 109
        }

        // Decodes a string with a 16-round TEA-style cipher whose round function is resolved reflectively.
        private fun decode(s: String?, length: Int): String {
            var source: CharArray? = null
            if (s != null) {
                // decodeSeed is never reassigned in this class and starts at 1. step is therefore
                // 86, which is even, so the NullPointerException below is not reached.
                val step = decodeSeed + 85
                decodeParity = step % 128
                if (step % 2 != 0) {
                    s.toCharArray()
                    throw NullPointerException()
                }
                source = s.toCharArray()
            }
            val cursor = IndexHolder()
            // If s is null, source stays null and the !! throws NullPointerException.
            val decoded = CharArray(source!!.size)
            cursor.index = 0
            val pair = CharArray(2)
            val step = decodeSeed + 85
            decodeParity = step % 128
            while (cursor.index < source.size) {
                var position = cursor.index
                // With decodeSeed fixed at 1, blockStep is always 102. The else branch therefore
                // runs each time: it reads source[position] and source[position + 1] and starts
                // round at 0, which gives a full 16 rounds.
                val blockStep = decodeSeed + 101
                decodeParity = blockStep % 128
                var delta = 58224
                var round: Int
                if (blockStep % 2 != 0) {
                    pair[1] = source[position]
                    pair[1] = source[position ushr 0]
                    round = 1
                } else {
                    pair[0] = source[position]
                    position++
                    pair[1] = source[position]
                    round = 0
                }
                // Each round first updates pair[1] from pair[0], then updates pair[0] from the new
                // pair[1]. Swapping the order would change every output character.
                while (round < 16) {
                    val roundStep = decodeSeed + 123
                    decodeParity = roundStep % 128
                    val firstMixed = (pair[0].code + delta) xor
                        ((pair[0].code shl 4) + (firstKeyHigh.code.toLong() xor KEY_MASK).toInt().toChar().code)
                    val firstShifted = pair[0].code ushr 5
                    val firstInput = pair[1].code
                    pair[1] = try {
                        // This is the same cache key the other decoder uses, so a Method resolved
                        // by either class is reused by both.
                        var method = ReflectionCache.cache[-196596324]
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass(
                                9 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                Color.blue(0) + 683,
                                Color.blue(0).toChar()
                            ) as Class<*>
                            val intType = Int::class.javaPrimitiveType
                            method = owner.getMethod(methodName(0, 0, 0), intType, intType, intType, intType)
                            ReflectionCache.cache[-196596324] = method
                        }
                        (method as Method).invoke(null, firstInput, firstMixed, firstShifted, firstKeyLow.code) as Char
                    } catch (e: Throwable) {
                        // This unwraps the InvocationTargetException that Method.invoke puts
                        // around the round function's failure.
                        throw e.cause ?: e
                    }
                    val secondMixed = (pair[1].code + delta) xor
                        ((pair[1].code shl 4) + (secondKeyHigh.code.toLong() xor KEY_MASK).toInt().toChar().code)
                    val secondShifted = pair[1].code ushr 5
                    val secondInput = pair[0].code
                    pair[0] = try {
                        var method = ReflectionCache.cache[-196596324]
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass(
                                9 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                                TextUtils.indexOf("", "") + 683,
                                (ViewConfiguration.getTouchSlop() shr 8).toChar()
                            ) as Class<*>
                            val intType = Int::class.javaPrimitiveType
                            method = owner.getMethod(methodName(0, 0, 0), intType, intType, intType, intType)
                            ReflectionCache.cache[-196596324] = method
                        }
                        (method as Method).invoke(null, secondInput, secondMixed, secondShifted, secondKeyLow.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The per-round step must match the other decoder's for their outputs to
                    // follow the same schedule.
                    delta -= 40503
                    round++
                }
                val index = cursor.index
                // The decoded pair overwrites positions index and index + 1 of the output array.
                decoded[index] = pair[0]
                decoded[index + 1] = pair[1]
                try {
                    // The loop ends only once this reflective call moves cursor.index to the
                    // source length or beyond.
                    var advance = ReflectionCache.cache[-1713708527]
                    if (advance == null) {
                        advance = (ReflectionCache.resolveClass(
                            TextUtils.lastIndexOf("", '0', 0, 0) + 10,
                            40 - (ViewConfiguration.getScrollBarSize() shr 8),
                            (ViewConfiguration.getScrollBarSize() shr 8).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache[-1713708527] = advance
                    }
                    (advance as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // length comes from the constructor arguments and must not exceed the decoded array's
            // size.
            return String(decoded, 0, length)
        }

        // Builds the name of the reflective round function from the name table.
        private fun methodName(seed: Int, offset: Short, extra: Int): String {
            val table = nameBytes
            // Since size is extra * 4 + 1, an extra of 0 gives one byte. The start value is stored
            // and returned without reading the table or using position.
            val size = extra * 4 + 1
            var value = 112 - offset * 2
            var position = seed * 3 + 4
            val bytes = ByteArray(size)
            val last = size - 1
            var index = 0
            if (table == null) {
                val next = position + 1
                value = position + -value
                position = next
            }
            while (true) {
                bytes[index] = value.toByte()
                if (index == last) {
                    // Masking with 0xff keeps each byte in the range 0 to 255 when it becomes a
                    // character.
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                index++
                val b = table!![position]
                position++
                value += -b
            }
        }
    }
}
