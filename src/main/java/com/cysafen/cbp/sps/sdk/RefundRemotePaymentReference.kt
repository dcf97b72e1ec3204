/*
 * Adapts a bound receiver to a five-argument function type and forwards a refund call to the
 * receiver's initRefundRemotePayment with a callback, an outcome, an optional integer, a string
 * map and an optional reference. invoke passes through the instance method
 * initRefundRemotePayment, and the two update the shared counters invokeCounter and callCounter
 * from each other on the way. The name and signature strings given to FunctionReferenceImpl are
 * built by the companion's decryptString while the constructor runs. decryptString gets a grid
 * size and a mapped character table from methods looked up by reflection and cached in
 * ReflectionCache, decodes the input in character pairs by row and column rules, then XORs every
 * output character. The companion init sets methodNameBytes when the class initialises, which is
 * before any constructor call, so decodeMethodName reads it only after that point.
 */
package com.cysafen.cbp.sps.sdk

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewConfiguration
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import com.cysafen.cbp.sps.sdk.entryPoint.EntryPoints
import e.CipherState3
import e.ReflectionCache
import java.lang.reflect.Method
import kotlin.jvm.functions.Function5
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.math.sign

// Bound reference to EntryPoints.initRefundRemotePayment
class RefundRemotePaymentReference(boundReceiver: Any?) :
    FunctionReferenceImpl(5, boundReceiver, EntryPoints::class.java, referenceName(), referenceSignature(), 0),
    Function5<Callback, TransactionOutcome, Int?, HashMap<String, String>, String?, Any?> {

    /**
     * Receives the five arguments of the function type and delegates to initRefundRemotePayment
     * rather than to the receiver directly, so both shared counters advance on every call.
     */
    override fun invoke(
        callback: Callback,
        outcome: TransactionOutcome,
        value: Int?,
        extras: HashMap<String, String>,
        reference: String?
    ) {
        // invokeCounter is derived from callCounter and stays in 0..127 through the modulo; for
        // example, with the initial callCounter of 1, step is 72, invokeCounter becomes 72 and odd
        // is false.
        val step = callCounter + 71
        invokeCounter = step % 128
        val odd = step % 2 != 0
        initRefundRemotePayment(callback, outcome, value, extras, reference)
        if (odd) {
            throw ArithmeticException("/ by zero")
        }
    }

    /**
     * Forwards to the bound receiver, which must be an EntryPoints; a null receiver or a receiver
     * of another type makes the cast fail before any forwarding happens.
     */
    fun initRefundRemotePayment(
        callback: Callback,
        outcome: TransactionOutcome,
        value: Int?,
        extras: HashMap<String, String>,
        reference: String?
    ) {
        // Continuing the example, an invokeCounter of 72 gives step 77, so callCounter becomes 77
        // and the parity check below does not throw.
        val step = invokeCounter + 5
        callCounter = step % 128
        (receiver as EntryPoints).initRefundRemotePayment(callback, outcome, value, extras, reference)
        if (step % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
    }

    /**
     * Holds mutable state that every instance shares, so calls made from different instances
     * interleave their counter updates.
     */
    companion object {
        /**
         * Supplies the per-character deltas that decodeMethodName subtracts; it is assigned by
         * initMethodNameBytes.
         */
        private var methodNameBytes: ByteArray? = null
        private var initSeed = 0
        /**
         * decryptCounter and decryptToggle are updated from each other at several points in
         * decryptString, always reduced modulo 128, and their parity selects the branches there.
         */
        private var decryptCounter = 0
        private var decryptToggle = 1
        private var invokeCounter = 0
        private var callCounter = 1
        /**
         * Passed as an int to the reflective lookup in decryptString, whose returned character
         * code becomes the grid side length.
         */
        private var gridKey = '\uc95f'
        /**
         * When this is non-null, decryptString maps each of its characters through a reflective
         * method and uses the mapped copy as the lookup grid; the field itself is left unchanged.
         */
        private var cipherTable: CharArray? = charArrayOf()

        /**
         * Runs once at class initialisation, before referenceName and referenceSignature are first
         * evaluated in a constructor.
         */
        init {
            initMethodNameBytes()
        }

        @JvmStatic
        fun initMethodNameBytes() {
            methodNameBytes = byteArrayOf()
            initSeed = 25
        }

        /**
         * TextUtils.indexOf on an empty string returns -1, so length is 23 and key is 8.
         */
        private fun referenceName(): String {
            val length = 22 - TextUtils.indexOf("", '0', 0, 0)
            val key = (7 - TextUtils.indexOf("", '0', 0, 0)).toByte()
            val result = arrayOfNulls<Any>(1)
            decryptString(length, key, "", result)
            return (result[0] as String).intern()
        }

        private fun referenceSignature(): String {
            // A positive timeout has sign 1, which makes the length 180.
            val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val length = timeout.sign + 179
            // lastIndexOf on an empty string returns -1, so the key is 21.
            val key = (TextUtils.lastIndexOf("", '0', 0, 0) + 22).toByte()
            val result = arrayOfNulls<Any>(1)
            decryptString(length, key, "", result)
            return (result[0] as String).intern()
        }

        // Decrypts a digraph-encoded string into result[0]
        @Suppress("UNCHECKED_CAST")
        private fun decryptString(length: Int, key: Byte, encrypted: String?, result: Array<Any?>) {
            // source is null only when encrypted is null, and any later index into it then fails
            // at the non-null assertion.
            val source = encrypted?.toCharArray()
            val state = CipherState3()
            var table = cipherTable
            if (table != null) {
                decryptCounter = (decryptToggle + 21) % 128
                val mapped = CharArray(table.size)
                for (i in table.indices) {
                    val original = table[i]
                    val mappedChar = try {
                        // The method is looked up once under this cache key and stored, and the
                        // grid size lookup further down reads the same key, so whichever lookup
                        // runs first fills the entry the other reuses.
                        val map = ReflectionCache.cache as MutableMap<Int, Any?>
                        var method = map[-163801622]
                        if (method == null) {
                            val friction = ViewConfiguration.getScrollFriction()
                            val owner = ReflectionCache.loadClass(
                                9 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                575 - TextUtils.indexOf("", '0', 0),
                                (1 - (if (friction > 0f) 1 else if (friction == 0f) 0 else -1)).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0, 0, name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            map[-163801622] = method
                        }
                        (method as Method).invoke(null, original.code) as Char
                    } catch (e: Throwable) {
                        // Reflective calls wrap the thrown exception, so the cause is rethrown to
                        // make callers see the underlying error.
                        throw e.cause ?: e
                    }
                    mapped[i] = mappedChar
                }
                decryptToggle = (decryptCounter + 13) % 128
                table = mapped
            }
            // The returned character's code is the side length of a square grid, and a cell at row
            // r and column c is read from table[r * size + c].
            val gridSize = try {
                val map = ReflectionCache.cache as MutableMap<Int, Any?>
                var method = map[-163801622]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        10 - SystemClock.uptimeMillis().sign,
                        Color.rgb(0, 0, 0) + 16777792,
                        (TextUtils.indexOf("", '0', 0, 0) + 1).toChar()
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeMethodName(0, 0, 0, name)
                    method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    map[-163801622] = method
                }
                (method as Method).invoke(null, gridKey.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val size = gridSize.code
            val output = CharArray(length)
            val end: Int
            // Pairs cover only an even prefix, so an odd length leaves its last character to be
            // decoded alone; on the even-step branch a length of 23 gives end 22 and output[22] =
            // source[22] - key.
            if (length % 2 != 0) {
                val step = decryptToggle + 115
                decryptCounter = step % 128
                if (step % 2 != 0) {
                    end = length + 50
                    output[end] = (source!![end].code / key).toChar()
                } else {
                    end = length - 1
                    output[end] = (source!![end].code - key).toChar()
                }
            } else {
                end = length
            }
            // Walks the input two characters at a time through state.index until it reaches end,
            // so the pair loop is skipped when end is 0 or 1.
            if (end > 1) {
                state.index = 0
                while (true) {
                    var pos = state.index
                    if (pos >= end) {
                        break
                    }
                    val step = decryptToggle + 93
                    decryptCounter = step % 128
                    val samePair: Boolean
                    if (step % 2 != 0) {
                        state.firstChar = source!![pos]
                        state.secondChar = source[pos * 0]
                        samePair = state.firstChar == state.secondChar
                    } else {
                        state.firstChar = source!![pos]
                        state.secondChar = source[pos + 1]
                        samePair = state.firstChar == state.secondChar
                    }
                    // Identical characters in a pair are not looked up in the grid; each is
                    // shifted back by key, the same as the trailing odd character.
                    if (samePair) {
                        output[pos] = (state.firstChar.code - key).toChar()
                        pos++
                        output[pos] = (state.secondChar.code - key).toChar()
                    } else {
                        val map = ReflectionCache.cache as MutableMap<Int, Any?>
                        // After this call the code reads the rows and columns from state, and the
                        // returned column is compared with the second character's column to choose
                        // the decoding rule.
                        val locatedColumn = try {
                            val arguments = arrayOf<Any?>(
                                state, state, size, state, state, size, state, state, size, state, state, size, state
                            )
                            var method = map[-2131731499]
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    TextUtils.getOffsetBefore("", 0) + 9,
                                    (ViewConfiguration.getWindowTouchSlop() shr 8) + 299,
                                    (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeMethodName(0, 1, 0, name)
                                val intType = Int::class.javaPrimitiveType
                                method = owner.getMethod(
                                    name[0] as String,
                                    Any::class.java, Any::class.java, intType, Any::class.java, Any::class.java,
                                    intType, Any::class.java, Any::class.java, intType, Any::class.java,
                                    Any::class.java, intType, Any::class.java
                                )
                                map[-2131731499] = method
                            }
                            (method as Method).invoke(null, *arguments) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val secondColumn = state.secondColumn
                        // Same-column case: the first output comes from the index returned by a
                        // second reflective call, and the second output comes straight from the
                        // second character's own cell.
                        if (locatedColumn == secondColumn) {
                            val locatedIndex = try {
                                val arguments = arrayOf<Any?>(
                                    state, state, size, size, state, state, size, size, state, size, state
                                )
                                var method = map[821260571]
                                if (method == null) {
                                    val owner = ReflectionCache.loadClass(
                                        (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 8,
                                        48 - TextUtils.lastIndexOf("", '0'),
                                        TextUtils.getTrimmedLength("").toChar()
                                    ) as Class<*>
                                    val intType = Int::class.javaPrimitiveType
                                    method = owner.getMethod(
                                        "",
                                        Any::class.java, Any::class.java, intType, intType, Any::class.java,
                                        Any::class.java, intType, intType, Any::class.java, intType, Any::class.java
                                    )
                                    map[821260571] = method
                                }
                                (method as Method).invoke(null, *arguments) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val secondIndex = state.secondRow * size + state.secondColumn
                            val target = state.index
                            output[target] = table!![locatedIndex]
                            output[target + 1] = table[secondIndex]
                        } else {
                            val firstRow = state.firstRow
                            val secondRow = state.secondRow
                            // Same-row case: both columns move one step left and wrap around; with
                            // size 5, column 0 becomes (0 + 5 - 1) % 5 = 4 and column 3 becomes 2.
                            if (firstRow == secondRow) {
                                state.firstColumn = (state.firstColumn + size - 1) % size
                                val firstColumn = state.firstColumn
                                state.secondColumn = (secondColumn + size - 1) % size
                                val shiftedColumn = state.secondColumn
                                val target = state.index
                                output[target] = table!![firstRow * size + firstColumn]
                                output[target + 1] = table[secondRow * size + shiftedColumn]
                            } else {
                                val secondIndex = secondRow * size + state.firstColumn
                                val target = state.index
                                output[target] = table!![firstRow * size + secondColumn]
                                output[target + 1] = table[secondIndex]
                            }
                        }
                    }
                    // Advances by a full pair, including after the identical-pair branch, which
                    // moved only its local pos.
                    state.index += 2
                }
            }
            // Every position is XORed in this final pass, including characters produced by key
            // subtraction, so each branch above writes values that are still to be XORed.
            for (i in 0 until length) {
                output[i] = (output[i].code xor 0x359a).toChar()
            }
            result[0] = String(output)
        }

        // Builds a reflective method name from the byte deltas in methodNameBytes
        private fun decodeMethodName(seed: Short, offset: Byte, start: Byte, result: Array<Any?>) {
            // The first byte is 102 for offset 0 and 111 for offset 1; when methodNameBytes is
            // null it instead becomes length minus that value.
            var value = offset * 9 + 102
            val bytes = methodNameBytes
            // pos is incremented before it is read, so the first delta comes from index 4 - 3 *
            // start.
            var pos = 3 - start * 3
            // A seed of 0 gives length 1, so only the starting value is written and
            // methodNameBytes is never indexed.
            val length = 1 - seed * 4
            val out = ByteArray(length)
            var written = 0
            if (bytes == null) {
                value = length + -value
            }
            while (true) {
                val next = written + 1
                out[written] = value.toByte()
                pos++
                if (next == length) {
                    // Each byte is masked to 0..255 before becoming a char, so negative bytes map
                    // to the upper half of that range instead of to negative codes.
                    result[0] = String(CharArray(length) { (out[it].toInt() and 0xff).toChar() })
                    return
                }
                val delta = bytes!![pos]
                written = next
                // Each following byte is the previous value minus the next delta from
                // methodNameBytes, truncated to a byte when it is stored.
                value += -delta
            }
        }
    }
}
