/*
 * Wraps EntryPoints.associateMerchant as a four-argument Kotlin function reference bound to a
 * receiver, so the call can be passed around as a Function4 value. invoke forwards to
 * associateMerchant2, which casts the bound receiver to EntryPoints and makes the call, while the
 * shared counters pendingFlag and toggleState are stepped mod 128 around it. The name and
 * signature strings handed to FunctionReferenceImpl come from decryptName1 and decryptName2, which
 * run decodeString and cache reflectively resolved helper methods in ReflectionCache.methodCache.
 * The companion's init block runs initTables before any constructor can call them, because
 * decodeBytesToString reads cipherBytes and decodeString reads cipherOffset.
 */
package com.cysafen.cbp.sps.sdk

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.entryPoint.EntryPoints
import e.CipherState
import e.ReflectionCache
import java.lang.reflect.Method
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.FunctionReferenceImpl
import y.NonNull2
import y.Nullable

/**
 * Arity 4 and flags 0 go to FunctionReferenceImpl, with decryptName1 supplying the callable name
 * and decryptName2 its signature; both are plain calls, so they are recomputed on every
 * construction.
 */
class AssociateMerchantRef(receiver: Any?) : FunctionReferenceImpl(
    4, receiver, EntryPoints::class.java, decryptName1(), decryptName2(), 0
), Function4<Callback, Int, String?, String?, Any?> {
    /**
     * A null receiver, or one that is not an EntryPoints, makes the cast throw before
     * associateMerchant runs.
     */
    fun associateMerchant2(@NonNull2 callback: Callback, i: Int, @Nullable s: String?, @Nullable s1: String?) {
        val step = pendingFlag + 93
        toggleState = step % 128
        (receiver as EntryPoints).associateMerchant(callback, i, s, s1)
        val next = toggleState + 101
        pendingFlag = next % 128
    }

    override fun invoke(
        callback: Callback,
        i: Int,
        s: String?,
        s1: String?
    ) {
        // pendingFlag starts at 0 and toggleState at 1, and every update adds an odd number to an
        // even pendingFlag or to an odd toggleState, so pendingFlag stays even, step is always
        // odd, branch is 28 and invoke returns normally after the call. Example: the first call
        // gives step 97, associateMerchant2 then sets toggleState 93 and pendingFlag 66, and the
        // closing step leaves pendingFlag at 84.
        val step = pendingFlag + 97
        toggleState = step % 128
        val branch = if (step % 2 == 0) 78 else 28
        associateMerchant2(callback, i, s, s1)
        if (branch == 28) {
            val next = toggleState + 119
            pendingFlag = next % 128
            return
        }
        throw NullPointerException()
    }

    companion object {
        /**
         * initTables sets cipherBytes and cipherOffset from the init block below, which runs
         * before any constructor can call decryptName1 or decryptName2.
         */
        private var cipherBytes: ByteArray? = null
        private var cipherOffset = 0

        init {
            initTables()
        }

        // Opaque-predicate counters.
        private var guardCounter = 0
        /**
         * guardCounter starts even and is only reassigned to guardIndex + 23, while guardIndex is
         * only set to guardCounter plus 43 or 31, so guardCounter stays even and the parity check
         * on a non-null input in decodeString never takes its throwing branch.
         */
        private var guardIndex = 1
        private var pendingFlag = 0
        private var toggleState = 1
        /**
         * Passed as the second int argument to the cached per-character helper in decodeString.
         */
        private var seedKey = 967217337

        @JvmStatic
        fun initTables() {
            // An empty array is non-null, so decodeBytesToString keeps its 116 - mode * 3 starting
            // value instead of the length-based one.
            cipherBytes = byteArrayOf()
            // Only the low bit is read, in decodeString's first helper lookup; 223 is odd, so b
            // there is 1 and b1 is 0.
            cipherOffset = 223
        }

        private fun decryptName1(): String {
            // Length, shift and offset are constants adjusted by platform calls on fixed
            // arguments, decoding runs without reversal, and the result is interned so equal name
            // strings share one instance.
            val length = View.combineMeasuredStates(0, 0) + 17
            val shift = -16777213 - Color.rgb(0, 0, 0)
            val offset = 130 - TextUtils.indexOf("", "", 0, 0)
            val objects = arrayOfNulls<Any>(1)
            decodeString(false, "", length, shift, offset, objects)
            return (objects[0] as String).intern()
        }

        /**
         * Same scheme as decryptName1 with different constants; its output becomes the signature
         * string for FunctionReferenceImpl.
         */
        private fun decryptName2(): String {
            val length = View.resolveSizeAndState(0, 0, 0) + 101
            val shift = ExpandableListView.getPackedPositionGroup(0L) + 53
            val offset = 120 - (ViewConfiguration.getTapTimeout() shr 16)
            val objects = arrayOfNulls<Any>(1)
            decodeString(false, "", length, shift, offset, objects)
            return (objects[0] as String).intern()
        }

        // Decodes an obfuscated string; helper methods are resolved reflectively and cached.
        private fun decodeString(reverse: Boolean, s: String?, length: Int, shift: Int, offset: Int, out: Array<Any?>) {
            val chars: CharArray?
            if (s != null) {
                val step = guardCounter + 43
                guardIndex = step % 128
                // This throwing branch needs guardCounter + 43 to be even, which the even
                // guardCounter rules out.
                if (step % 2 == 0) {
                    s.toCharArray()
                    throw NullPointerException()
                }
                chars = s.toCharArray()
            } else {
                chars = null
            }
            // state carries the loop position and current input char between this loop and the
            // reflective helpers; the loop never increments state.index itself, so moving to the
            // next position relies on the second cached helper, which receives state as both
            // arguments.
            val state = CipherState()
            var result = CharArray(length)
            state.index = 0
            while (true) {
                val pos = state.index
                if (pos >= length) {
                    break
                }
                val step = guardCounter + 31
                guardIndex = step % 128
                state.current = chars!![pos]
                // Each input char is first raised by offset and then replaced by the helper's
                // result for the shifted code and seedKey; Int.toChar keeps only the low 16 bits,
                // so sums wrap at 65536.
                result[pos] = (offset + state.current.code).toChar()
                val c = result[pos]
                val key = seedKey
                val decoded = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = key
                    args[0] = c.code
                    val map = ReflectionCache.methodCache
                    // The Method is resolved once under a fixed int key and reused from
                    // methodCache for later characters and later decodes; its name comes from
                    // decodeBytesToString.
                    var method = map[59174827]
                    if (method == null) {
                        val cls = ReflectionCache.resolveClass(
                            TextUtils.getOffsetAfter("", 0) + 9,
                            Color.argb(0, 0, 0, 0) + 335,
                            (51595 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toChar()
                        ) as Class<*>
                        // With cipherOffset 223, b is 1 and b1 is 0, so decodeBytesToString gets i
                        // = 0 and builds a one-byte name without reading cipherBytes.
                        val b = (cipherOffset and 1).toByte()
                        val b1 = (b - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeBytesToString(b.toInt(), b1.toInt(), (b1 - 1).toByte().toShort(), name)
                        method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        map[59174827] = method
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps a helper's exception in InvocationTargetException;
                    // rethrowing the cause lets callers see the helper's own exception, and errors
                    // without a cause are rethrown unchanged.
                    throw e.cause ?: e
                }
                result[pos] = decoded
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    val map = ReflectionCache.methodCache
                    // This key is shared with the reversal loop, so whichever path resolves the
                    // method first stores it for both.
                    var method = map[892245198]
                    if (method == null) {
                        val cls = ReflectionCache.resolveClass(
                            9 - KeyEvent.keyCodeFromString(""),
                            434 - View.resolveSize(0, 0),
                            (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
                        ) as Class<*>
                        val b: Byte = 0
                        val b1: Byte = b
                        val name = arrayOfNulls<Any>(1)
                        decodeBytesToString(b.toInt(), b1.toInt(), (b1 - 1).toByte().toShort(), name)
                        method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        map[892245198] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotates result left by shift, moving the first shift chars to the end. Example:
            // length 5, shift 2 turns abcde into cdeab. shift must not exceed length, or the
            // arraycopy ranges go out of bounds.
            if (shift > 0) {
                val step = guardIndex + 23
                guardCounter = step % 128
                state.shift = shift
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, result, 0, length - state.shift)
            }
            // Fills a fresh array back to front; as in the first loop, state.index only advances
            // through the cached helper, and result is replaced by the reversed copy when the loop
            // ends.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (true) {
                    val pos = state.index
                    if (pos >= length) {
                        result = reversed
                        break
                    }
                    reversed[pos] = result[length - pos - 1]
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = state
                        args[0] = state
                        val map = ReflectionCache.methodCache
                        var method = map[892245198]
                        if (method == null) {
                            val first = TextUtils.lastIndexOf("", '0', 0, 0) + 10
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val cls = ReflectionCache.resolveClass(
                                first,
                                434 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                                (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()
                            ) as Class<*>
                            val b: Byte = 0
                            val b1: Byte = b
                            val name = arrayOfNulls<Any>(1)
                            decodeBytesToString(b.toInt(), b1.toInt(), (b1 - 1).toByte().toShort(), name)
                            method = cls.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            map[892245198] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            out[0] = String(result)
        }

        /**
         * Builds i * 4 + 1 bytes: the first is the starting value, and each later byte adds the
         * next cipherBytes entry to the previous value, starting at index delta + 5; ISO-8859-1
         * maps each byte to one char. With i = 0 the loop returns after the first byte and never
         * reads the table.
         */
        private fun decodeBytesToString(mode: Int, i: Int, delta: Short, out: Array<Any?>) {
            val length = i * 4 + 1
            val table = cipherBytes
            var index = delta + 4
            var value = 116 - mode * 3
            val result = ByteArray(length)
            var pos = 0
            // A null table makes the first value length + index instead.
            if (table == null) {
                value = length + index
            }
            while (true) {
                val next = pos + 1
                result[pos] = value.toByte()
                index++
                if (next == length) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                val b = table!![index]
                pos = next
                value = b + value
            }
        }
    }
}
