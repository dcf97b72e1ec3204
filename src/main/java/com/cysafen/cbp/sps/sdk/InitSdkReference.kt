/*
 * Binds a receiver to EntryPoints.initSDK as a two-argument Kotlin function reference whose name
 * and signature strings are built by the companion's decoder while the supertype constructor
 * arguments are evaluated. Calling invoke casts both arguments and forwards them through initSdk
 * to the bound receiver. The companion holds the encoded tables, keys and counters shared by
 * getFirstName, getSecondName and decodeString. decodeString also depends on decodeMethodName and
 * on helper methods found by reflection and stored in ReflectionCache.cache under fixed integer
 * keys. Companion initialization runs before the first constructor call, so the tables are set
 * before any decoding.
 */
package com.cysafen.cbp.sps.sdk

import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.entryPoint.EntryPoints
import e.DecodeBuffer
import e.ReflectionCache
import java.lang.reflect.Method
import kotlin.jvm.internal.FunctionReferenceImpl
import y.NonNullParam
import y.NullableParam

/**
 * Bound function reference to [EntryPoints.initSDK].
 *
 * The reference's name and signature are decoded at construction time.
 */
class InitSdkReference(
    boundReceiver: Any?
) : FunctionReferenceImpl(
    2,
    boundReceiver,
    EntryPoints::class.java,
    getFirstName(),
    getSecondName(),
    0
), Function2<Any?, Any?, Any?> {
    /**
     * Target method invocation.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // odd is taken from callCounterB as read on entry, before initSdk changes callCounterB, so
        // the branch below depends on the counter's value before the call.
        val next = callCounterB + 29
        callCounterA = next % 128
        val odd = next % 2 != 0
        // A p1 that is not a Callback, or a p2 that is neither null nor a String, makes these
        // casts throw ClassCastException before initSDK is reached.
        initSdk(p1 as Callback, p2 as String?)
        val unit = Unit
        if (!odd) {
            val after = callCounterB + 97
            callCounterA = after % 128
            return unit
        }
        throw NullPointerException()
    }

    /**
     * Operation required to initiate the SDK.
     */
    fun initSdk(
        @NonNullParam callback: Callback,
        @NullableParam data: String?
    ) {
        // Both counters are written only as sums of non-negative values taken modulo 128, so they
        // stay in 0..127.
        val next = callCounterA + 79
        callCounterB = next % 128
        (receiver as EntryPoints).initSDK(callback, data)
        val after = callCounterB + 37
        callCounterA = after % 128
    }

    companion object {
        /** 0xa9b4b30d674babb9 as a signed long. */
        private const val XOR_MASK = -0x564b4cf298b45447L

        private var methodNameData: ByteArray? = null

        private var methodNameBase = 0

        /**
         * Read only when encodedBytes is null; each entry is xored with XOR_MASK and truncated to
         * 16 bits before use.
         */
        private var lengthTable: ShortArray? = null

        private var decodeCounterA = 0

        private var decodeCounterB = 1

        private var callCounterA = 0

        private var callCounterB = 1

        /**
         * Passed with offset to a reflective helper to find the table index, and xored with
         * XOR_MASK to shift the start index of the character span.
         */
        private var indexKey = 1484763374

        /**
         * Starts as a non-null empty array, so the byte-table branches are taken rather than the
         * lengthTable ones.
         */
        private var encodedBytes: ByteArray? = byteArrayOf()

        /**
         * Passed with lengthSeed to the length helper, and xored into each length read from a
         * table.
         */
        private var lengthKey = 1733012403

        /**
         * Passed unchanged to the reflective helper that produces the first character.
         */
        private var charKey = -910892759

        /**
         * The property initializers above run first, in order, and this block then replaces
         * methodNameData and methodNameBase before either decoder reads them.
         */
        init {
            initMethodNameData()
        }

        /**
         * A later call resets methodNameData to an empty array, which changes what
         * decodeMethodName reads for names longer than one character.
         */
        @JvmStatic
        fun initMethodNameData() {
            methodNameData = byteArrayOf()
            methodNameBase = 230
        }

        /**
         * Decodes the name passed to the reference.
         */
        private fun getFirstName(): String {
            // Each argument is a constant adjusted by a platform value; values that are shifted
            // right change the result only when they are large enough to survive the shift.
            val seed = (ViewConfiguration.getScrollBarSize() shr 8) + 1359001049
            val offset = -1060379479 - View.resolveSizeAndState(0, 0, 0)
            val addend = TextUtils.indexOf("", "", 0, 0).toShort()
            val mask = (85 - (ViewConfiguration.getLongPressTimeout() shr 16)).toByte()
            val lengthSeed = ((Process.getThreadPriority(0) + 20) shr 6) - 3
            val callable = arrayOfNulls<Any>(1)
            decodeString(seed, offset, addend, mask, lengthSeed, callable)

            // decodeString leaves its result in slot 0; intern returns the canonical instance of
            // the decoded name.
            return (callable[0] as String).intern()
        }

        /**
         * Decodes the signature passed to the reference.
         */
        private fun getSecondName(): String {
            val elapsedRealtime = SystemClock.elapsedRealtime()
            // The sign of elapsedRealtime is subtracted, so a positive uptime gives 1359001050 - 1
            // = 1359001049, the same base seed used in getFirstName.
            val seed = 1359001050 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)
            val offset = -1060379473 - KeyEvent.normalizeMetaState(0)
            val addend = (TextUtils.lastIndexOf("", '0') + 1).toShort()
            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
            // With a positive zoom controls timeout the sign is 1, giving a mask of 110 - 1 = 109.
            val mask = (110 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)).toByte()
            val lengthSeed = 61 - TextUtils.indexOf("", '0', 0, 0)
            val callable = arrayOfNulls<Any>(1)
            decodeString(seed, offset, addend, mask, lengthSeed, callable)

            return (callable[0] as String).intern()
        }

        /**
         * Decodes a string from the encoded tables, resolving helper methods reflectively.
         * Failures of reflective calls are rethrown as their cause when there is one.
         */
        @JvmStatic
        private fun decodeString(
            seed: Int,
            offset: Int,
            addend: Short,
            mask: Byte,
            lengthSeed: Int,
            out: Array<Any?>
        ) {
            // buffer carries index, position, current and previous between the reflective
            // character helper and the loop below, while builder collects the output.
            val buffer = DecodeBuffer()
            val builder = StringBuilder()
            val currentLengthKey = lengthKey
            // The length comes from a reflective helper given lengthSeed and lengthKey; a result
            // of -1 switches to reading the length from a table.
            var length: Int = try {
                val cache = ReflectionCache.cache
                // This key is shared with the index lookup below, so whichever path resolves the
                // method first fills the cache and the other path reuses that method.
                var method = cache[-2096517781]
                if (method == null) {
                    val clazz = ReflectionCache.resolveClass(
                        9 - (ViewConfiguration.getTouchSlop() shr 8),
                        (ViewConfiguration.getTapTimeout() shr 16) + 31,
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                    ) as Class<*>
                    method = clazz.getMethod("", Int::class.java, Int::class.java)
                    cache[-2096517781] = method
                }
                (method as Method).invoke(null, lengthSeed, currentLengthKey) as Int
            } catch (e: Throwable) {
                // Method.invoke wraps a helper's exception in InvocationTargetException;
                // rethrowing the cause lets callers see the helper's own exception, while a lookup
                // failure with no cause is rethrown unchanged.
                throw e.cause ?: e
            }
            // useBytes is also used later to add 1 to the starting buffer index.
            val useBytes = length == -1
            if (useBytes) {
                var bytes = encodedBytes
                if (bytes != null) {
                    val size = bytes.size
                    val decoded = ByteArray(size)
                    var i = 0
                    // Each byte goes through a one-int helper into a fresh array; only the local
                    // bytes variable is replaced, and encodedBytes keeps its contents.
                    while (i < size) {
                        val value = bytes[i]
                        val decodedValue: Byte = try {
                            val cache = ReflectionCache.cache
                            var method = cache[653617649]
                            if (method == null) {
                                val first = 9 - KeyEvent.keyCodeFromString("")
                                val second = 477 - (ViewConfiguration.getTapTimeout() shr 16)
                                val pointLength = PointF.length(0.0f, 0.0f)
                                val clazz = ReflectionCache.resolveClass(
                                    first,
                                    second,
                                    (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1).toChar()
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                // With sizeSeed 0, decodeMethodName makes a one-byte array, so it
                                // stores only its initial value and never reads methodNameData.
                                decodeMethodName(0, 0, 1, name)
                                method = clazz.getMethod(name[0] as String, Int::class.java)
                                cache[653617649] = method
                            }
                            (method as Method).invoke(null, value.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[i] = decodedValue
                        i++
                        val next = decodeCounterA + 73
                        decodeCounterB = next % 128
                    }
                    bytes = decoded
                }
                if (bytes != null) {
                    val source = encodedBytes
                    val currentIndexKey = indexKey
                    // The index into encodedBytes comes from a helper given offset and indexKey,
                    // rather than from offset directly as in the lengthTable branch.
                    val index: Int = try {
                        val cache = ReflectionCache.cache
                        var method = cache[-2096517781]
                        if (method == null) {
                            val maxVolume = AudioTrack.getMaxVolume()
                            val clazz = ReflectionCache.resolveClass(
                                (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 8,
                                (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 31,
                                View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                            ) as Class<*>
                            method = clazz.getMethod("", Int::class.java, Int::class.java)
                            cache[-2096517781] = method
                        }
                        (method as Method).invoke(null, offset, currentIndexKey) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Both terms are truncated to a byte and the sum is truncated again, so this
                    // length lies in -128..127.
                    length = ((source!![index].toLong() xor XOR_MASK).toInt().toByte() +
                            (lengthKey.toLong() xor XOR_MASK).toInt()).toByte().toInt()
                } else {
                    // Same scheme as the byte path but truncated to 16 bits, so the length lies in
                    // -32768..32767.
                    length = ((lengthTable!![offset + (indexKey.toLong() xor XOR_MASK).toInt()].toLong() xor XOR_MASK)
                        .toInt().toShort() + (lengthKey.toLong() xor XOR_MASK).toInt()).toShort().toInt()
                }
            }
            // A length of zero or below skips all decoding, and slot 0 receives an empty string.
            if (length > 0) {
                val next = decodeCounterA + 113
                decodeCounterB = next % 128
                // The start index is set to the far end of the span because the loop reads
                // downward with index--.
                buffer.index = offset + length - 2 + (indexKey.toLong() xor XOR_MASK).toInt() + (if (useBytes) 1 else 0)
                val currentCharKey = charKey
                val result: Any? = try {
                    val cache = ReflectionCache.cache
                    var method = cache[-2063126493]
                    if (method == null) {
                        val clazz = ReflectionCache.resolveClass(
                            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 9,
                            81 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            (42286 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 0, 0, name)
                        method = clazz.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.java,
                            Int::class.java,
                            Any::class.java
                        )
                        cache[-2063126493] = method
                    }
                    (method as Method).invoke(null, buffer, seed, currentCharKey, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result as StringBuilder).append(buffer.current)
                // Each later character is derived from previous, so characters must be produced
                // strictly in order.
                buffer.previous = buffer.current
                var bytes = encodedBytes
                if (bytes != null) {
                    val size = bytes.size
                    val decoded = ByteArray(size)
                    for (i in 0 until size) {
                        decoded[i] = (bytes[i].toLong() xor XOR_MASK).toInt().toByte()
                    }
                    bytes = decoded
                }
                // hasBytes is true whenever encodedBytes is non-null; the loop still reads
                // encodedBytes itself, not the copy made above.
                val hasBytes = bytes != null
                buffer.position = 1
                // position starts at 1 because the helper supplied the first character, so the
                // loop adds length - 1 more and the string ends with length characters.
                while (buffer.position < length) {
                    if (hasBytes) {
                        val step = decodeCounterB + 29
                        decodeCounterA = step % 128
                        val current: Char
                        // The parity of step selects the formula for each character. In the even
                        // branch, previous 'A' (65) with value 3, addend 0 and mask 2 gives 3 xor
                        // 2 = 1, so the new character is 66, 'B'.
                        if (step % 2 != 0) {
                            val source = encodedBytes!!
                            val index = buffer.index
                            buffer.index = index shr 0
                            val value = (source[index].toLong() and XOR_MASK).toInt().toByte()
                            current = (buffer.previous.code shl
                                    ((value.toInt() shr addend.toInt()).toByte().toInt() or mask.toInt())).toChar()
                        } else {
                            val value = (encodedBytes!![buffer.index--].toLong() xor XOR_MASK).toInt().toByte()
                            current = (buffer.previous.code + ((value + addend).toByte().toInt() xor mask.toInt())).toChar()
                        }
                        buffer.current = current
                    } else {
                        // This is the even-branch formula with 16-bit truncation, reading
                        // lengthTable downward.
                        val value = (lengthTable!![buffer.index--].toLong() xor XOR_MASK).toInt().toShort()
                        buffer.current = (buffer.previous.code + ((value + addend).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(buffer.current)
                    buffer.previous = buffer.current
                    buffer.position = buffer.position + 1
                }
            }
            // Slot 0 is written on every path that returns normally, including an empty result
            // when length is not positive.
            out[0] = builder.toString()
        }

        /**
         * Decodes the name of a reflectively resolved helper method.
         */
        @JvmStatic
        private fun decodeMethodName(sizeSeed: Byte, positionSeed: Int, valueSeed: Short, out: Array<Any?>) {
            // The output size is 1 - sizeSeed * 4, so sizeSeed 0 gives 1 and -1 gives 5, while a
            // positive sizeSeed gives a negative size and ByteArray throws. Each later byte is the
            // previous value minus the next methodNameData entry.
            var value = valueSeed * 52 + 67
            val source = methodNameData
            var position = positionSeed * 4 + 4
            val size = 1 - sizeSeed * 4
            val result = ByteArray(size)
            var index = -1
            val last = size - 1
            // When methodNameData is null, the first value becomes position minus value and
            // reading starts one entry later; a result longer than one byte would then fail at the
            // non-null assertion below.
            if (source == null) {
                var nextPosition = position
                nextPosition++
                value = position + -value
                position = nextPosition
            }
            while (true) {
                index++
                result[index] = value.toByte()
                if (index == last) {
                    // Each byte becomes one character with a zero high byte.
                    out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                    return
                }
                val step = source!![position]
                position++
                value += -step
            }
        }
    }
}
