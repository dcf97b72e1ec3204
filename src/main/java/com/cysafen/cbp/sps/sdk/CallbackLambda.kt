/*
 * Runs a two-argument suspend lambda that passes a trace id and a wrapped callback to an error
 * reporter, and builds an exception message from key tables when that path is not taken. The
 * companion's init block fills two of the tables, and the remaining key fields get their values
 * from their own initializers afterward. Message building first asks a reflectively resolved
 * method for a length, then reads table entries backward and rebuilds each character as a running
 * sum. Each reflective lookup is stored in ReflectionCache.methodCache under a fixed integer key,
 * so later calls reuse it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.cysafen.cbp.sps.sdk

import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper
import support.DecodeBuffer
import support.ErrorReporter
import support.ReflectionCache
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope
import java.lang.reflect.Method
import kotlin.throwOnFailure

/**
 * Coroutine body whose arity 2 matches the Function2 it implements; span and callback are carried
 * into every copy made by create.
 */
internal class CallbackLambda(
    private val span: SpanWrapper,
    private val callback: Callback,
    completion: Continuation<*>?
) :
    SuspendLambda(2, completion as Continuation<Any?>?), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * State-machine step checked by invokeSuspend; 0 selects the reporting branch.
     */
    var label: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        CallbackLambda(span, callback, completion)

    /**
     * Builds a new instance bound to p2 and runs it at once with a successful Unit result.
     */
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? =
        (create(p1, p2) as CallbackLambda).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                // Rethrows a failure delivered by resuming with a failed Result before any
                // reporting happens.
                result.throwOnFailure()
                // The callback goes in a CallbackDelegate together with the span's trace id; the
                // branch returns without suspending.
                ErrorReporter.instance.report(
                    span.getTraceId(),
                    CallbackDelegate(callback)
                )
                return Unit
            }
            else -> {
                // decryptString writes its output into slot 0 of this one-element array.
                val message = arrayOfNulls<Any>(1)
                val elapsedRealtime = SystemClock.elapsedRealtime()
                decryptString(
                    (Process.myTid() shr 22) + 327725670,
                    (Process.myPid() shr 22) + 289354805,
                    TextUtils.getOffsetBefore("", 0).toShort(),
                    (java.lang.Long.signum(elapsedRealtime) - 1).toByte(),
                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 6,
                    message
                )
                // The rebuilt text becomes the exception message; intern() returns the canonical
                // String instance.
                throw IllegalStateException((message[0] as String).intern())
            }
        }
    }

    companion object {
        /**
         * Unsigned literal reinterpreted as a signed Long; the later `.toInt()` after an xor keeps
         * only its low 32 bits.
         */
        private val XOR_KEY = 0xa9b4b30d674babb9uL.toLong()
        private var encodedBytes : ByteArray? = null
        private var keySeed : Int = 0

        /**
         * Runs before the properties declared below it are initialized, so initKeys may only
         * assign fields declared above this block, or those later initializers would overwrite its
         * values.
         */
        init {
            com.cysafen.cbp.sps.sdk.CallbackLambda.Companion.initKeys()
        }

        private var keyOffset : Int = -1987354510
        private var keyBytes : ByteArray? = byteArrayOf()
        private var startIndex : Int = 1733012368
        private var seedB : Int = -1958943164
        private var encodedShorts : ShortArray? = null

        // Decodes a message from the key tables into out[0], resolving helper methods reflectively
        private fun decryptString(salt: Int, offset: Int, shift: Short, mask: Byte, lengthKey: Int, out: Array<Any?>) {
            val decodeBuffer = DecodeBuffer()
            val builder = StringBuilder()
            // Base length comes from a two-int reflective call on lengthKey and startIndex; -1
            // switches to reading it from the tables.
            var length: Int = try {
                val cache = ReflectionCache.methodCache
                var method = cache[-2096517781]
                if (method == null) {
                    val uptimeMillis = SystemClock.uptimeMillis()
                    val cls = ReflectionCache.loadClass(
                        9 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                        31 - TextUtils.getOffsetAfter("", 0),
                        (1 - java.lang.Long.signum(uptimeMillis)).toChar()
                    ) as Class<*>
                    method = cls.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    cache[-2096517781] = method
                }
                (method as Method).invoke(null, lengthKey, startIndex) as Int
            } catch (e: Throwable) {
                // Method.invoke wraps what the target throws in InvocationTargetException, so the
                // cause is rethrown to surface the original error.
                throw e.cause ?: e
            }
            // When true, the start index below shifts by one.
            val flagged = length == -1
            if (flagged) {
                // Each byte is mapped through a reflectively resolved one-int method into a new
                // array, leaving keyBytes itself unchanged.
                var bytes = keyBytes
                if (bytes != null) {
                    val decoded = ByteArray(bytes.size)
                    for (index in bytes.indices) {
                        val value = bytes[index]
                        decoded[index] = try {
                            val cache = ReflectionCache.methodCache
                            var method = cache[653617649]
                            if (method == null) {
                                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                val cls = ReflectionCache.loadClass(
                                    (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 9,
                                    476 - MotionEvent.axisFromString(""),
                                    KeyEvent.getDeadChar(0, 0).toChar()
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                buildString(1, 0, 0, name)
                                method = cls.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                cache[653617649] = method
                            }
                            (method as Method).invoke(null, value.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    bytes = decoded
                }
                // A byte table wins over the short table when both are present.
                if (bytes != null) {
                    val index: Int = try {
                        val cache = ReflectionCache.methodCache
                        var method = cache[-2096517781]
                        if (method == null) {
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val cls = ReflectionCache.loadClass(
                                java.lang.Long.signum(uptimeMillis) + 8,
                                30 - MotionEvent.axisFromString(""),
                                (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                            ) as Class<*>
                            method = cls.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            cache[-2096517781] = method
                        }
                        (method as Method).invoke(null, offset, keyOffset) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Result is truncated to a byte, so the length lies in -128..127 and only a
                    // positive value produces characters.
                    length = ((keyBytes!![index].toLong() xor XOR_KEY).toInt().toByte() +
                            (startIndex.toLong() xor XOR_KEY).toInt()).toByte().toInt()
                } else {
                    // Fallback reads the short table at offset shifted by the low bits of
                    // keyOffset xor XOR_KEY.
                    length = ((encodedShorts!![offset + (keyOffset.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY)
                        .toInt().toShort() + (startIndex.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                }
            }
            // A non-positive length skips decoding, leaving out[0] an empty string.
            if (length > 0) {
                // Last entry to read; the loop walks downward from here.
                decodeBuffer.index = offset + length - 2 + (keyOffset.toLong() xor XOR_KEY).toInt() + (if (flagged) 1 else 0)
                // Reflective call that fills decodeBuffer.current with the first character and
                // returns the builder it appends to.
                val appended: Any? = try {
                    val cache = ReflectionCache.methodCache
                    var method = cache[-2063126493]
                    if (method == null) {
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val cls = ReflectionCache.loadClass(
                            10 - java.lang.Long.signum(elapsedRealtimeNanos),
                            81 - (ViewConfiguration.getEdgeSlop() shr 16),
                            (View.getDefaultSize(0, 0) + 42286).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        buildString(0, 0, 0, name)
                        method = cls.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        cache[-2063126493] = method
                    }
                    (method as Method).invoke(null, decodeBuffer, salt, seedB, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (appended as StringBuilder).append(decodeBuffer.current)
                decodeBuffer.previous = decodeBuffer.current
                // Only whether a byte table exists matters after this copy; the loop reads
                // keyBytes directly.
                var bytes = keyBytes
                if (bytes != null) {
                    val decoded = ByteArray(bytes.size)
                    for (index in bytes.indices) {
                        decoded[index] = (bytes[index].toLong() xor XOR_KEY).toInt().toByte()
                    }
                    bytes = decoded
                }
                val useBytes = bytes != null
                decodeBuffer.position = 1
                // Position starts at 1 because the first character is already appended, so the
                // loop adds length minus one more.
                while (decodeBuffer.position < length) {
                    if (useBytes) {
                        // Post-decrement reads the tables from high index to low.
                        val value = (keyBytes!![decodeBuffer.index--].toLong() xor XOR_KEY).toInt().toByte()
                        // Delta step: each entry adjusted by shift and mask is added to the
                        // previous character, e.g. previous 100, value 3, shift 0, mask 0 gives
                        // 103.
                        decodeBuffer.current = decodeBuffer.previous + ((value + shift).toByte().toInt() xor mask.toInt())
                    } else {
                        val value = (encodedShorts!![decodeBuffer.index--].toLong() xor XOR_KEY).toInt().toShort()
                        decodeBuffer.current = decodeBuffer.previous + ((value + shift).toShort().toInt() xor mask.toInt())
                    }
                    builder.append(decodeBuffer.current)
                    decodeBuffer.previous = decodeBuffer.current
                    decodeBuffer.position++
                }
            }
            out[0] = builder.toString()
        }

        // Builds a method name from the encoded byte table into out[0]
        private fun buildString(base: Short, lengthSeed: Short, offset: Int, out: Array<Any?>) {
            val table = encodedBytes
            // The table is read from offset*4+4 onward, four entries per offset.
            var index = offset * 4 + 4
            // Output length; lengthSeed 0 gives one character, so the loop returns before touching
            // the table.
            val size = 1 - lengthSeed * 4
            var value = base * 52 + 67
            val chars = ByteArray(size)
            val last = size - 1
            var position = 0
            // With no table the first value is recomputed from the index, though any later step
            // still reads the table.
            if (table == null) {
                value = index + -last
                index++
            }
            while (true) {
                // Each later character is the previous value minus the next table entry.
                chars[position] = value.toByte()
                if (position == last) {
                    // The hibyte constructor keeps each byte as the low byte of its char with a
                    // zero high byte.
                    out[0] = java.lang.String(chars, 0).toString()
                    return
                }
                position++
                value += -table!![index]
                index++
            }
        }

        /**
         * Sets the byte table and keySeed; it runs from the companion init block before the fields
         * declared after that block are initialized.
         */
        fun initKeys() {
            encodedBytes = byteArrayOf()
            keySeed = 156
        }
    }
}
