/*
 * Wraps EntryPoints.resetSDK as a two-argument Kotlin function reference bound to a receiver, with
 * invoke forwarding through resetSDK2 to the receiver's resetSDK. The name and signature passed to
 * FunctionReferenceImpl come from decryptName1 and decryptName2, which feed platform-derived
 * parameters into decodeString. decodeString gets a character count from a reflectively resolved
 * helper, may recompute it from byteTable or shortTable, takes the first char from another helper
 * and builds the rest by reading a table backwards through a shared DecodeBuffer. Reflective
 * methods are cached by int key in ReflectionCache.methodCache, and the init block runs initTables
 * first.
 */
package com.cysafen.cbp.sps.sdk

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.entryPoint.EntryPoints
import e.DecodeBuffer
import e.ReflectionCache
import java.lang.reflect.Method
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl
import y.NonNull2
import y.Nullable

/**
 * Arity 2 and flags 0; the name and signature are recomputed on each construction.
 */
class ResetSdkRef(receiver: Any?) : FunctionReferenceImpl(
    2, receiver, EntryPoints::class.java, decryptName1(), decryptName2(), 0
), Function2<Callback, String?, Any?> {
    /**
     * A null receiver, or one that is not an EntryPoints, makes the cast throw before resetSDK
     * runs.
     */
    fun resetSDK2(@NonNull2 callback: Callback, @Nullable s: String?) {
        // stateFlag starts at 0 and stays even: an even value plus 35 gives an odd stateIndex, and
        // that plus 49 gives an even next, so this method always returns after resetSDK.
        val step = stateFlag + 35
        stateIndex = step % 128
        (receiver as EntryPoints).resetSDK(callback, s)
        val next = stateIndex + 49
        stateFlag = next % 128
        if (next % 2 == 0) {
            return
        }
        throw NullPointerException()
    }

    override fun invoke(
        callback: Callback,
        s: String?
    ) {
        // invoke never writes stateFlag, so step stays odd, branch is 0 and it returns after
        // resetSDK2. Example: the first call gives step 37, then resetSDK2 sets stateIndex 35 and
        // stateFlag 84.
        val step = stateFlag + 37
        stateIndex = step % 128
        val branch = if (step % 2 == 0) 1 else 0
        resetSDK2(callback, s)
        if (branch == 0) {
            return
        }
        throw NullPointerException()
    }

    companion object {
        // 0xa9b4b30d674babb9 as a signed long.
        private const val XOR_KEY = -0x564B4CF298B45447L

        private var cipherBytes: ByteArray? = null
        private var cipherOffset = 0
        /**
         * Never assigned in this companion, so it stays null; the short-reading branches of
         * decodeString are taken only when byteTable is null.
         */
        private var shortTable: ShortArray? = null

        init {
            initTables()
        }

        // Opaque-predicate counters.
        private var guardCounter = 0
        /**
         * guardIndex starts odd and is only set to guardCounter + 33, while every write to
         * guardCounter adds an odd number to guardIndex, so guardIndex stays odd, guardCounter
         * stays even, and the closing parity check in decodeString never throws; the first decode
         * gives step 12.
         */
        private var guardIndex = 1
        private var stateFlag = 0
        private var stateIndex = 1
        private val seedKeyA = -593762603
        private var byteTable: ByteArray? = byteArrayOf()
        private val seedKeyB = 1733012451
        private val seedKeyC = -153853165

        @JvmStatic
        fun initTables() {
            // Empty rather than null, so decodeBytesToString keeps its mode * 52 + 67 starting
            // value.
            cipherBytes = byteArrayOf()
            cipherOffset = 178
        }

        private fun decryptName1(): String {
            // Five parameters come from constants adjusted by platform calls on fixed arguments;
            // mask is narrowed to a byte, and the decoded text is interned before it becomes the
            // reference name.
            val key = 1851799496 - ExpandableListView.getPackedPositionGroup(0L)
            val start = (ViewConfiguration.getLongPressTimeout() shr 16) + 1143976596
            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            // Collapses the float to its sign, -1, 0 or 1, before narrowing to Short.
            val delta = (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1).toShort()
            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
            val mask = (90 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1)).toByte()
            val lengthKey = -91 - (android.os.Process.myTid() shr 22)
            val objects = arrayOfNulls<Any>(1)
            decodeString(key, start, delta, mask, lengthKey, objects)
            return (objects[0] as String).intern()
        }

        /**
         * Same parameter scheme with different constants; its output is the signature string.
         */
        private fun decryptName2(): String {
            val key = 1851799495 - TextUtils.indexOf("", '0', 0, 0)
            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
            val start = (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 1143976603
            val delta = Color.red(0).toShort()
            val mask = (123 - (KeyEvent.getMaxKeyCode() shr 16)).toByte()
            val lengthKey = -91 - ExpandableListView.getPackedPositionType(0L)
            val objects = arrayOfNulls<Any>(1)
            decodeString(key, start, delta, mask, lengthKey, objects)
            return (objects[0] as String).intern()
        }

        // Decodes an obfuscated string; helper methods are resolved reflectively and cached.
        private fun decodeString(key: Int, start: Int, delta: Short, mask: Byte, lengthKey: Int, out: Array<Any?>) {
            // buffer carries readIndex, count and the current and previous chars between this
            // method and the reflective helpers; builder collects the output and is also handed to
            // the first-char helper.
            val buffer = DecodeBuffer()
            val builder = StringBuilder()
            val seed = seedKeyB
            // The initial count is a cached two-int helper applied to lengthKey and seedKeyB; only
            // a result of -1 selects the table path that recomputes it.
            var count = try {
                val args = arrayOfNulls<Any>(2)
                args[1] = seed
                args[0] = lengthKey
                val map = ReflectionCache.methodCache
                var method = map[-2096517781]
                if (method == null) {
                    val cls = ReflectionCache.resolveClass(
                        (ViewConfiguration.getScrollBarSize() shr 8) + 9,
                        31 - Color.argb(0, 0, 0, 0),
                        Color.red(0).toChar()
                    ) as Class<*>
                    method = cls.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    map[-2096517781] = method
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val fromTable: Int
            if (count == -1) {
                fromTable = 1
            } else {
                val step = guardIndex + 91
                guardCounter = step % 128
                fromTable = 0
            }
            // The table path first runs each byteTable entry through a one-int helper into a fresh
            // array; that copy only decides, by its null check, whether the count is read from
            // byteTable or shortTable.
            if (fromTable != 0) {
                var table = byteTable
                if (table != null) {
                    val length = table.size
                    val decoded = ByteArray(length)
                    for (j in 0 until length) {
                        val step = guardIndex + 31
                        guardCounter = step % 128
                        val raw = table[j]
                        val value = try {
                            val args = arrayOf<Any?>(raw.toInt())
                            val map = ReflectionCache.methodCache
                            var method = map[653617649]
                            if (method == null) {
                                val cls = ReflectionCache.resolveClass(
                                    KeyEvent.getDeadChar(0, 0) + 9,
                                    477 - Color.blue(0),
                                    Drawable.resolveOpacity(0, 0).toChar()
                                ) as Class<*>
                                val b: Byte = 1
                                val b1 = (b - 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                // i is 0, so the helper name is a single byte and cipherBytes is
                                // not read.
                                decodeBytesToString(b, b1.toInt(), b1, name)
                                method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                map[653617649] = method
                            }
                            (method as Method).invoke(null, *args) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[j] = value
                    }
                    table = decoded
                }
                if (table != null) {
                    val raw = byteTable
                    val offset = seedKeyA
                    // The read position comes from the same two-int helper, here for start and
                    // seedKeyA, under the cache key also used for the first count.
                    val index = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = offset
                        args[0] = start
                        val map = ReflectionCache.methodCache
                        var method = map[-2096517781]
                        if (method == null) {
                            val first = 9 - (ViewConfiguration.getTapTimeout() shr 16)
                            val second = 31 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
                            val maxVolume = AudioTrack.getMaxVolume()
                            val cls = ReflectionCache.resolveClass(
                                first,
                                second,
                                (1 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar()
                            ) as Class<*>
                            method = cls.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            map[-2096517781] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Count becomes the XOR-decoded table byte plus the XOR-decoded seedKeyB,
                    // narrowed to a byte, so it wraps into -128..127; zero or less skips all
                    // decoding and leaves an empty result.
                    count = ((raw!![index].toLong() xor XOR_KEY).toInt().toByte() +
                            (seedKeyB.toLong() xor XOR_KEY).toInt()).toByte().toInt()
                } else {
                    // Same rule on shortTable, with the sum narrowed to Short.
                    count = ((shortTable!![start + (seedKeyA.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY).toInt().toShort() +
                            (seedKeyB.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                }
            }
            // count is the total output length: one char from the helper and count - 1 from the
            // loop.
            if (count > 0) {
                // readIndex starts at start + count - 2 plus the decoded seedKeyA, one higher on
                // the table path, and then moves down one element per char.
                val base = start + count - 2 + (seedKeyA.toLong() xor XOR_KEY).toInt()
                val extra: Int
                if (fromTable != 0) {
                    val step = guardCounter + 33
                    guardIndex = step % 128
                    extra = 1
                } else {
                    extra = 0
                }
                buffer.readIndex = base + extra
                val salt = seedKeyC
                // The four-argument helper receives the buffer, key, seedKeyC and builder and
                // returns the builder that the first char is appended to; that char is whatever
                // the helper left in buffer.current.
                val target = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = builder
                    args[2] = salt
                    args[1] = key
                    args[0] = buffer
                    val map = ReflectionCache.methodCache
                    var method = map[-2063126493]
                    if (method == null) {
                        val cls = ReflectionCache.resolveClass(
                            9 - TextUtils.getOffsetAfter("", 0),
                            (android.os.Process.myPid() shr 22) + 81,
                            (42286 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar()
                        ) as Class<*>
                        val b: Byte = 0
                        val b1: Byte = b
                        val name = arrayOfNulls<Any>(1)
                        decodeBytesToString(b, b1.toInt(), b1, name)
                        method = cls.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        map[-2063126493] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (target as StringBuilder).append(buffer.current)
                buffer.previous = buffer.current
                var table = byteTable
                if (table != null) {
                    val step = guardIndex + 1
                    guardCounter = step % 128
                    val length = table.size
                    val decoded = ByteArray(length)
                    for (j in 0 until length) {
                        decoded[j] = (table[j].toLong() xor XOR_KEY).toInt().toByte()
                    }
                    table = decoded
                }
                val useBytes = if (table != null) 1 else 0
                buffer.count = 1
                // Each further char is previous plus ((element + delta) xor mask), with element +
                // delta narrowed to Byte or Short first. Example: previous 'A' (65), element 3
                // after XOR, delta 0, mask 0 gives 68, 'D'; an element of 127 with delta 1 wraps
                // to -128 before the XOR.
                while (buffer.count < count) {
                    if (useBytes != 0) {
                        val b1 = (byteTable!![buffer.readIndex--].toLong() xor XOR_KEY).toInt().toByte()
                        buffer.current = (buffer.previous.code + ((b1 + delta).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val s1 = (shortTable!![buffer.readIndex--].toLong() xor XOR_KEY).toInt().toShort()
                        buffer.current = (buffer.previous.code + ((s1 + delta).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(buffer.current)
                    buffer.previous = buffer.current
                    buffer.count++
                }
            }
            val result = builder.toString()
            // By the odd guardIndex invariant this step is even, so result reaches out.
            val step = guardIndex + 11
            guardCounter = step % 128
            if (step % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            out[0] = result
        }

        /**
         * Builds i * 3 + 1 bytes: the first is the starting value, and each later byte subtracts
         * the next cipherBytes entry, from index start * 2 + 4 on, from the previous value;
         * ISO-8859-1 maps bytes one to one to chars. Every call here passes i = 0, so one byte is
         * written and the table is never read.
         */
        private fun decodeBytesToString(mode: Byte, i: Int, start: Byte, out: Array<Any?>) {
            var index = start * 2 + 4
            val table = cipherBytes
            val length = i * 3 + 1
            var value = mode * 52 + 67
            val result = ByteArray(length)
            var pos = 0
            // A null table makes the first value index - length and skips one table entry.
            if (table == null) {
                value = index + -length
                index++
            }
            while (true) {
                val next = pos + 1
                result[pos] = value.toByte()
                if (next == length) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                value += -table!![index]
                pos = next
                index++
            }
        }
    }
}
