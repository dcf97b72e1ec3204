/*
 * Adapts EntryPoints.prepareReader into a two-argument Kotlin function object bound to one
 * EntryPoints receiver, and holds the companion routines that produce the reference's name and
 * signature strings. invoke casts its two arguments and passes them through prepareReader to that
 * receiver. decodeString builds each string from a slice of encodedChars, passing characters
 * through static methods that are looked up reflectively and cached in ReflectionCache; their
 * names come from decodeName and decodeKey. The companion's key, table and counters are shared by
 * every instance, and its init must run before any decoding, which class initialization ensures
 * because decoded is reached through the companion.
 */
package com.cysafen.cbp.sps.sdk

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.ExpandableListView
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.entryPoint.EntryPoints
import decoding.ArrayCursor
import decoding.ReflectionCache
import java.lang.reflect.Method
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to EntryPoints.prepareReader; its name and signature are decoded at construction.
class SoftPOS19(entryPoints: Any?) : FunctionReferenceImpl(
    2,
    entryPoints,
    EntryPoints::class.java,
    decoded("", true, intArrayOf()),
    decoded("", false, intArrayOf()),
    0
), Function2<Any?, Any?, Any?> {

    /**
     * Throws ClassCastException if callback is not a Callback or argument is neither null nor a
     * String; otherwise the result is Unit.
     */
    override fun invoke(callback: Any?, argument: Any?): Any? {
        // callTick and callTock only ever receive a non-negative sum mod 128, so they stay within
        // 0..127.
        val entry = callTock + 63
        callTick = entry % 128
        prepareReader(callback as Callback, argument as String?)
        val unit = Unit
        val exit = callTock + 117
        callTick = exit % 128
        if (exit % 2 != 0) {
            val trap = 85 / 0
        }
        return unit
    }

    /**
     * Forwards to the receiver given at construction; receiver is cast to EntryPoints, so a bound
     * object of another type fails here.
     */
    fun prepareReader(callback: Callback, argument: String?) {
        val entry = callTick + 35
        callTock = entry % 128
        (receiver as EntryPoints).prepareReader(callback, argument)
        val exit = callTock + 25
        callTick = exit % 128
        if (exit % 2 != 0) {
            throw NullPointerException()
        }
    }

    companion object {
        /**
         * Byte key read by decodeName; its byte at index 2 seeds each of the four method-name
         * lookups in decodeString.
         */
        private var decodeKey: ByteArray? = null
        private var decodeSeed: Int = 0
        private var decodeTick: Int = 0
        private var decodeTock: Int = 0
        private var callTick: Int = 0
        private var callTock: Int = 0
        /**
         * Character table that decodeString maps and then slices for each string.
         */
        private var encodedChars: CharArray? = null

        /**
         * Runs once during class initialization, before the constructor's decoded calls read
         * decodeKey and encodedChars.
         */
        init {
            loadKeys()
            decodeTick = 0
            decodeTock = 1
            callTick = 0
            callTock = 1
            encodedChars = charArrayOf()
        }

        /**
         * Public and static, so it can be called again later; a new decodeKey changes every name
         * decodeName builds afterwards.
         */
        @JvmStatic
        fun loadKeys() {
            decodeKey = byteArrayOf()
            decodeSeed = 68
        }

        /**
         * Unwraps decodeString's out-parameter and interns the result, so equal decoded strings
         * share one instance.
         */
        private fun decoded(flags: String?, reverse: Boolean, layout: IntArray): String {
            val out = arrayOfNulls<Any>(1)
            decodeString(flags, reverse, layout, out)
            return (out[0] as String).intern()
        }

        // Failures inside reflective calls surface as their cause when there is one.
        private inline fun <T> unwrapped(block: () -> T): T =
            try {
                block()
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

        /**
         * Runs build only when key is missing from ReflectionCache.cache and stores the Method it
         * returns, so later calls with the same key skip the reflective lookup; a cached value of
         * another type fails the cast.
         */
        private inline fun cachedMethod(key: Int, build: () -> Method): Method =
            (ReflectionCache.cache[key] ?: build().also { ReflectionCache.cache[key] = it }) as Method

        // Decodes a string from the encoded character table, then applies the rotation,
        // reversal and shift given by the layout.
        @JvmStatic
        private fun decodeString(flags: String?, reverse: Boolean, layout: IntArray, out: Array<Any?>) {
            val entry = decodeTick + 89
            decodeTock = entry % 128
            // Each byte of flags later selects, per position, which of two transforms applies;
            // with null flags that stage is skipped.
            val flagBytes: ByteArray? = if (flags != null) (flags as java.lang.String).getBytes("") else null
            val cursor = ArrayCursor()
            // layout holds offset, length, shift and rotation in that order; offset and length
            // pick the slice copied from the mapped table.
            val offset = layout[0]
            val length = layout[1]
            val shift = layout[2]
            val rotation = layout[3]
            var cs: CharArray? = encodedChars
            if (cs != null) {
                val source = cs
                // Every call remaps the whole table, one char at a time, through a static method
                // taking an int; the mapped copy replaces cs while encodedChars is left unchanged.
                cs = CharArray(source.size) { i6 ->
                    unwrapped {
                        cachedMethod(-554084047) {
                            val first = 8 - TextUtils.indexOf("", '0')
                            val uptimeMillis = SystemClock.uptimeMillis()
                            (ReflectionCache.forName(
                                first,
                                647 - uptimeMillis.compareTo(0L),
                                (8974 - Process.getGidForName("")).toChar()
                            ) as Class<*>).getMethod(
                                arrayOfNulls<Any>(1).also {
                                    val key = decodeKey!!
                                    val b = (key[2] - 1).toByte()
                                    decodeName(b, (b.toInt() or 6).toByte(), (key[2] - 1).toByte(), it)
                                }[0] as String,
                                Integer.TYPE
                            )
                        }.invoke(null, source[i6].code) as Char
                    }
                }
            }
            var bsValue = CharArray(length)
            System.arraycopy(cs, offset, bsValue, 0, length)
            var cs3 = CharArray(0)
            if (flagBytes != null) {
                val branch = decodeTick + 109
                decodeTock = branch % 128
                var previous: Char
                // The counter's parity picks the start: even begins at position 1 with previous
                // char 1, odd at position 0 with previous char 0.
                if (branch % 2 == 0) {
                    cs3 = CharArray(length)
                    cursor.index = 1
                    previous = '\u0001'
                } else {
                    cs3 = CharArray(length)
                    cursor.index = 0
                    previous = '\u0000'
                }
                while (true) {
                    val position = cursor.index
                    if (position >= length) {
                        bsValue = cs3
                        break
                    }
                    val step = decodeTick + 93
                    decodeTock = step % 128
                    // A flag byte of 1 chooses the first two-int transform and any other value the
                    // second; both receive the current char and the previous output char.
                    if (flagBytes[position].toInt() == 1) {
                        val current = bsValue[position]
                        cs3[position] = unwrapped {
                            cachedMethod(1862689285) {
                                (ReflectionCache.forName(
                                    7 - TextUtils.indexOf("", '0'),
                                    View.getDefaultSize(0, 0) + 291,
                                    (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                                ) as Class<*>).getMethod(
                                    arrayOfNulls<Any>(1).also {
                                        val key = decodeKey!!
                                        val b = (key[2] - 1).toByte()
                                        val size = key.size.toByte()
                                        decodeName(b, size, (size - 4).toByte(), it)
                                    }[0] as String,
                                    Integer.TYPE, Integer.TYPE
                                )
                            }.invoke(null, current.code, previous.code) as Char
                        }
                    } else {
                        val current = bsValue[position]
                        cs3[position] = unwrapped {
                            cachedMethod(555554807) {
                                val first = -16777208 - Color.rgb(0, 0, 0)
                                val maxVolume = AudioTrack.getMaxVolume()
                                (ReflectionCache.forName(
                                    first,
                                    (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 450,
                                    (((Process.getThreadPriority(0) + 20) shr 6) + 58065).toChar()
                                ) as Class<*>).getMethod(
                                    arrayOfNulls<Any>(1).also {
                                        val b = (decodeKey!![2] - 1).toByte()
                                        decodeName(b, b, b, it)
                                    }[0] as String,
                                    Integer.TYPE, Integer.TYPE
                                )
                            }.invoke(null, current.code, previous.code) as Char
                        }
                    }
                    // Each output char feeds the transform at the next position, chaining results
                    // left to right.
                    previous = cs3[cursor.index]
                    // Nothing else in this loop changes cursor.index, so the loop ends only when
                    // this reflected call moves the cursor forward.
                    unwrapped {
                        cachedMethod(-1100159295) {
                            val first = ExpandableListView.getPackedPositionType(0L) + 9
                            val second = 90 - TextUtils.indexOf("", "", 0)
                            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                            (ReflectionCache.forName(
                                first,
                                second,
                                (44115 - packedPosition.compareTo(0L)).toChar()
                            ) as Class<*>).getMethod(
                                arrayOfNulls<Any>(1).also {
                                    val key = decodeKey!!
                                    val b = (key[2] - 1).toByte()
                                    val b1 = key[2]
                                    decodeName(b, b1, (b1 - 1).toByte(), it)
                                }[0] as String,
                                Any::class.java, Any::class.java
                            )
                        }.invoke(null, cursor, cursor)
                    }
                }
            }
            // Rotates left by rotation: with length 5 and rotation 2, split is 3, the first two
            // chars move to the end, and "abcde" becomes "cdeab".
            if (rotation > 0) {
                val before = decodeTick + 121
                decodeTock = before % 128
                cs3 = CharArray(length)
                System.arraycopy(bsValue, 0, cs3, 0, length)
                val split = length - rotation
                System.arraycopy(cs3, 0, bsValue, split, rotation)
                System.arraycopy(cs3, rotation, bsValue, 0, split)
                val after = decodeTock + 23
                decodeTick = after % 128
            }
            // Reverses the chars, so "abc" becomes "cba".
            if (reverse) {
                cs3 = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    cs3[cursor.index] = bsValue[length - cursor.index - 1]
                    cursor.index++
                }
                bsValue = cs3
            }
            if (shift > 0) {
                val base = decodeTock
                decodeTick = (base + 61) % 128
                cursor.index = 0
                var step = base + 77
                decodeTick = step % 128
                while (true) {
                    val position = cursor.index
                    if (position >= length) {
                        break
                    }
                    // Subtracts shift from each char code; for example 'd' (100) with shift 3
                    // becomes 'a' (97).
                    bsValue[position] = (bsValue[position].code - layout[2]).toChar()
                    cursor.index = position + 1
                    step = decodeTick + 19
                    decodeTock = step % 128
                }
            }
            // decoded reads the finished string from out[0].
            out[0] = String(bsValue)
        }

        // Builds a name by summing successive key bytes onto a starting value.
        @JvmStatic
        private fun decodeName(lengthSeed: Byte, valueSeed: Byte, indexSeed: Byte, out: Array<Any?>) {
            // The name has lengthSeed*4+1 bytes, so lengthSeed 2 gives 9. The first byte is 121 -
            // valueSeed, and each later byte adds the next key byte, read from index 4 -
            // 3*indexSeed onward, to the running value, keeping its low 8 bits.
            var index = 3 - indexSeed * 3
            val key = decodeKey
            var value = 121 - valueSeed
            val size = lengthSeed * 4 + 1
            val arr = ByteArray(size)
            var pos = 0
            // When decodeKey is null, the start value is raised by size.
            if (key == null) {
                value += size
            }
            while (true) {
                index++
                val next = pos + 1
                arr[pos] = value.toByte()
                // Stops right after writing the last byte, so only size-1 key bytes are read.
                if (next == size) {
                    // ISO-8859-1 maps each byte to one char, so the name has exactly size chars.
                    out[0] = String(arr, Charsets.ISO_8859_1)
                    return
                }
                val delta = key!![index]
                pos = next
                value += delta
            }
        }
    }
}
