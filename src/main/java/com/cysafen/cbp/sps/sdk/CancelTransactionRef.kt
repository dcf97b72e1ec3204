/*
 * Wraps a call to EntryPoints.cancelTransaction as a bound four-argument Kotlin function
 * reference, so it can be passed wherever a (Callback, TransactionOutcome, Int?, String?) -> Any?
 * is expected. The constructor gets the reference's name and signature strings from the
 * companion's decode. decode runs a block cipher over pairs of characters, and it looks up its
 * round function and its index-advance step through ReflectionCache. invoke hands its arguments to
 * forwardCancelTransaction, which casts the bound receiver to EntryPoints and makes the call. Both
 * methods also step two counters that live in the companion and are shared by every instance.
 */
package com.cysafen.cbp.sps.sdk

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import com.cysafen.cbp.sps.sdk.entryPoint.EntryPoints
import e.IndexHolder
import e.ReflectionCache
import java.lang.reflect.Method
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 4 matches invoke's parameters. The receiver passed here is cast to EntryPoints on each
 * call, so a receiver of another type fails only when the reference is invoked.
 */
class CancelTransactionRef(
    receiver: Any?
) : FunctionReferenceImpl(
    4,
    receiver,
    EntryPoints::class.java,
    decode("", ImageFormat.getBitsPerPixel(0) + 18).intern(),
    decode("", run {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        /**
         * The sign test maps the clock reading to -1, 0 or 1. Elapsed time since boot is normally
         * positive, which makes the length 155.
         */
        156 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)
    }).intern(),
    0
), (Callback, TransactionOutcome, Int?, String?) -> Any? {
    override fun invoke(
        p1: Callback,
        p2: TransactionOutcome,
        p3: Int?,
        p4: String?
    ) {
        // Counter invariant: forwardCounter stays odd and invokeCounter stays even. Reducing
        // modulo 128 keeps parity, and each update adds an odd step to the other counter's value.
        // From the start values 0 and 1, forwardCounter becomes 89, then invokeCounter becomes 36,
        // then 16, then 90, so the odd checks never throw.
        val step = invokeCounter + 89
        forwardCounter = step % 128
        forwardCancelTransaction(p1, p2, p3, p4)
        val next = forwardCounter + 1
        invokeCounter = next % 128
        if (next % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
    }

    fun forwardCancelTransaction(
        callback: Callback,
        transactionOutcome: TransactionOutcome,
        integer: Int?,
        string: String?
    ) {
        val step = forwardCounter + 75
        invokeCounter = step % 128
        (receiver as EntryPoints).cancelTransaction(callback, transactionOutcome, integer, string)
        val next = forwardCounter + 55
        invokeCounter = next % 128
        // forwardCounter is always odd, so next is even here and the throw is not reached.
        if (next % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
    }

    companion object {
        /**
         * This mask is xored into each key-High character. Only the low 16 bits of the result
         * survive the toChar conversion.
         */
        private const val KEY_MASK = -0x1b4a79c021970f42L

        private var nameBytes: ByteArray? = null
        private var nameSeed: Int = 0

        /**
         * This block runs before the fields declared below it are assigned. It fills nameBytes
         * before any decode call reaches methodName.
         */
        init {
            initNameTable()
        }

        private var decodeParity: Int = 0
        private var decodeSeed: Int = 1
        private var invokeCounter: Int = 0
        private var forwardCounter: Int = 1
        /**
         * There are four key characters. The High ones enter the mixed terms of the two
         * half-rounds, and the Low ones are passed as the round function's last argument.
         */
        private val firstKeyLow: Char = '\u8f51'
        private val secondKeyHigh: Char = '\uda21'
        private val firstKeyHigh: Char = '\u1cea'
        private val secondKeyLow: Char = '\u89d4'

        fun initNameTable() {
            nameBytes = byteArrayOf()
            nameSeed = 27
        }

        // Decodes a string with a 16-round TEA-style cipher whose round function is resolved reflectively.
        private fun decode(s: String?, length: Int): String {
            val source = s?.toCharArray()
            val cursor = IndexHolder()
            // s must not be null, because the !! here throws NullPointerException for a null
            // source.
            val decoded = CharArray(source!!.size)
            cursor.index = 0
            val pair = CharArray(2)
            while (cursor.index < source.size) {
                var position = cursor.index
                val blockStep = decodeSeed + 79
                decodeParity = blockStep % 128
                // decodeSeed always ends up odd, since it is set to an even decodeParity plus 67.
                // That makes blockStep even, so this branch, which reads source[position] and
                // source[position + 1], is the one taken. With decodeSeed at 1, the first
                // blockStep is 80.
                if (blockStep % 2 == 0) {
                    pair[0] = source[position]
                    position++
                    pair[1] = source[position]
                } else {
                    pair[1] = source[position]
                    pair[0] = source[position * 0]
                }
                var delta = 58224
                var round = 0
                while (round < 16) {
                    val roundStep = decodeParity + 67
                    decodeSeed = roundStep % 128
                    // In this half-round, pair[0] is mixed with delta and a key-derived character,
                    // and the round function combines the results with the old pair[1] to produce
                    // the new pair[1].
                    val firstMixed = (pair[0].code + delta) xor
                        ((pair[0].code shl 4) + (firstKeyHigh.code.toLong() xor KEY_MASK).toInt().toChar().code)
                    val firstShifted = pair[0].code ushr 5
                    val firstInput = pair[1].code
                    pair[1] = try {
                        // The Method is resolved once and cached under this key. The second
                        // half-round and the other reference class use the same key, so whichever
                        // reaches it first fills the entry for the rest.
                        var method = ReflectionCache.cache[-196596324]
                        if (method == null) {
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val owner = ReflectionCache.resolveClass(
                                TextUtils.getOffsetBefore("", 0) + 9,
                                683 - (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1),
                                (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()
                            ) as Class<*>
                            val intType = Int::class.javaPrimitiveType
                            method = owner.getMethod(methodName(0, 0, 0), intType, intType, intType, intType)
                            ReflectionCache.cache[-196596324] = method
                        }
                        (method as Method).invoke(null, firstInput, firstMixed, firstShifted, firstKeyLow.code) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps failures in InvocationTargetException, so rethrowing
                        // the cause surfaces the round function's own exception.
                        throw e.cause ?: e
                    }
                    val secondMixed = (pair[1].code + delta) xor
                        ((pair[1].code shl 4) + (secondKeyHigh.code.toLong() xor KEY_MASK).toInt().toChar().code)
                    val secondShifted = pair[1].code ushr 5
                    val secondInput = pair[0].code
                    pair[0] = try {
                        var method = ReflectionCache.cache[-196596324]
                        if (method == null) {
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val owner = ReflectionCache.resolveClass(
                                9 - (ViewConfiguration.getPressedStateDuration() shr 16),
                                683 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar()
                            ) as Class<*>
                            val intType = Int::class.javaPrimitiveType
                            method = owner.getMethod(methodName(0, 0, 0), intType, intType, intType, intType)
                            ReflectionCache.cache[-196596324] = method
                        }
                        (method as Method).invoke(null, secondInput, secondMixed, secondShifted, secondKeyLow.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // delta drops by the same step after each of the 16 rounds, so every round
                    // mixes in a different value.
                    delta -= 40503
                    round++
                }
                val index = cursor.index
                // Writing index + 1 requires source to hold a character past index.
                decoded[index] = pair[0]
                decoded[index + 1] = pair[1]
                try {
                    // The advance method is called with cursor as both arguments. The outer loop
                    // ends only once this call moves cursor.index to or past the source length.
                    var advance = ReflectionCache.cache[-1713708527]
                    if (advance == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        advance = (ReflectionCache.resolveClass(
                            9 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                            (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 40,
                            Color.red(0).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.cache[-1713708527] = advance
                    }
                    (advance as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length characters are returned, so length must not exceed the source
            // length.
            return String(decoded, 0, length)
        }

        // Builds the name of the reflective round function from the name table.
        private fun methodName(seed: Byte, count: Int, offset: Int): String {
            // With count 0, size is 1. The loop stores the start value built from seed and returns
            // before reading the table, so offset and the table only affect longer names.
            var position = 3 - offset * 3
            val table = nameBytes
            val size = count * 4 + 1
            var value = seed * 2 + 112
            val bytes = ByteArray(size)
            val last = size - 1
            var index = 0
            if (table == null) {
                value = last + position
            }
            while (true) {
                bytes[index] = value.toByte()
                position++
                if (index == last) {
                    // Each byte is masked with 0xff, so bytes map to characters 0 to 255 instead
                    // of sign-extended values.
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                index++
                value = table!![position] + value
            }
        }
    }
}
