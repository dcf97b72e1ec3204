/*
 * Adapts EntryPoints.completePreAuth into a five-argument Kotlin function value bound to a
 * receiver, so the completion step can be passed anywhere a Function5 is expected. The constructor
 * gives FunctionReferenceImpl an arity of five, the bound receiver, the owner class and two
 * strings built at construction by the companion's decode routine. invoke delegates to
 * forwardPreAuth, which casts the receiver and forwards all five arguments unchanged. The
 * companion sets its key bytes in its init block, then decode rebuilds strings by pairwise table
 * substitution through reflected helper methods cached in ReflectionCache.
 */
package com.cysafen.cbp.sps.sdk

import android.graphics.ImageFormat
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import com.cysafen.cbp.sps.sdk.entryPoint.EntryPoints
import e.CipherState3
import e.ReflectionCache
import y.NonNull2
import y.Nullable
import java.lang.reflect.Method
import kotlin.jvm.functions.Function5
import kotlin.jvm.internal.FunctionReferenceImpl

class PreAuthCompletionRef(receiver: Any?) :
    FunctionReferenceImpl(
        5,
        receiver,
        EntryPoints::class.java,
        (arrayOfNulls<Any>(1).also {
            /**
             * The length argument is MeasureSpec.getMode(0), which is 0, plus 15; the decoded
             * String comes back through slot 0 of the one-element array and is then interned.
             */
            decode(View.MeasureSpec.getMode(0) + 15, (19 - TextUtils.indexOf("", "")).toByte(), "", it)
        }[0] as String).intern(),
        (arrayOfNulls<Any>(1).also {
            // Same pattern as the first string, with MeasureSpec.getSize(0), also 0, plus 154 as
            // the length and a different shift.
            decode(View.MeasureSpec.getSize(0) + 154, (122 - TextUtils.indexOf("", "")).toByte(), "", it)
        }[0] as String).intern(),
        0
    ),
    Function5<Callback, TransactionOutcome, Long, Int?, String?, Any?> {

    // Casts the bound receiver to EntryPoints and passes the five arguments to completePreAuth in
    // the same order; a receiver of any other type fails with ClassCastException.
    fun forwardPreAuth(
        @NonNull2 callback: Callback,
        @NonNull2 transactionOutcome: TransactionOutcome,
        completionId: Long,
        @Nullable errorCode: Int?,
        @Nullable message: String?
    ) {
        (receiver as EntryPoints).completePreAuth(callback, transactionOutcome, completionId, errorCode, message)
    }

    // Function5 entry point; forwardPreAuth returns Unit, so the Any? result is always Unit.
    override fun invoke(
        callback: Callback,
        transactionOutcome: TransactionOutcome,
        completionId: Long,
        errorCode: Int?,
        message: String?
    ) = forwardPreAuth(
        callback,
        transactionOutcome,
        completionId,
        errorCode,
        message
    )

    private companion object {
        // Key bytes read by methodName; the init block below replaces this null before any
        // companion helper runs.
        private var keyBytes: ByteArray? = null

        // Placed after the keyBytes declaration because initializers and init blocks run in source
        // order; if it came first, the null initializer would overwrite the assignment.
        init {
            initKeyBytes()
        }

        // Seed whose mapped code point becomes the grid width in decode.
        private var gridSeed: Char = '\uc95e'
        // Table characters for decode; each one is passed through the reflected char mapping
        // before use, and a null table skips that mapping step.
        private var alphabetChars: CharArray? = charArrayOf()

        // Decodes a string by substituting character pairs through a grid of reflected table characters.
        @JvmStatic
        private fun decode(length: Int, shift: Byte, encoded: String, out: Array<Any?>) {
            val input = encoded.toCharArray()
            // Carries the pair position, the two chars and their rows and columns between the
            // reflected helpers, which receive it as arguments.
            val state = CipherState3()
            var alphabet = alphabetChars
            if (alphabet != null) {
                val mapped = CharArray(alphabet.size)
                // Maps every table char into a new array, so alphabetChars itself is never
                // modified.
                for (position in alphabet.indices) {
                    val original = alphabet[position]
                    val mappedChar = try {
                        val map = ReflectionCache.methods
                        // The Method is cached under a fixed key, so the class lookup and name
                        // building happen only on the first miss; the width lookup below shares
                        // this key.
                        var method = map.get(-163801622)
                        if (method == null) {
                            // The owner class is resolved by ReflectionCache.loadClass from three
                            // computed arguments, and methodName with seeds 1, 0, 0 supplies the
                            // method name.
                            val owner = ReflectionCache.loadClass(
                                TextUtils.indexOf("", '0') + 10,
                                (ViewConfiguration.getJumpTapTimeout() shr 16) + 576,
                                TextUtils.indexOf("", "", 0, 0).toChar()
                            ) as Class<*>
                            val nameHolder = arrayOfNulls<Any>(1)
                            methodName(1, 0, 0, nameHolder)
                            method = owner.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType)
                            map.put(-163801622, method)
                        }
                        (method as Method).invoke(null, original.code) as Char
                    } catch (e: Throwable) {
                        // Unwraps the reflection wrapper so the helper's own exception propagates;
                        // a throwable without a cause is rethrown as is.
                        throw e.cause ?: e
                    }
                    mapped[position] = mappedChar
                }
                alphabet = mapped
            }
            // Grid width is gridSeed's mapped code; cells are addressed as row * width + column,
            // e.g. width 5, row 2, column 3 gives index 13.
            val width = (try {
                val map = ReflectionCache.methods
                var method = map.get(-163801622)
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        9 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                        576 - TextUtils.getOffsetBefore("", 0),
                        (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()
                    ) as Class<*>
                    val nameHolder = arrayOfNulls<Any>(1)
                    methodName(1, 0, 0, nameHolder)
                    method = owner.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType)
                    map.put(-163801622, method)
                }
                (method as Method).invoke(null, gridSeed.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }).code
            val output = CharArray(length)
            val pairEnd: Int
            // An odd length leaves one unpaired last char that is only shifted down by shift; e.g.
            // length 7 sets pairEnd to 6 and handles output[6] alone.
            if (length % 2 != 0) {
                pairEnd = length - 1
                output[pairEnd] = (input[pairEnd].code - shift).toChar()
            } else {
                pairEnd = length
            }
            // Walks the input two chars at a time up to pairEnd, keeping the position in
            // state.index.
            if (pairEnd > 1) {
                state.index = 0
                while (true) {
                    val position = state.index
                    if (position >= pairEnd) {
                        break
                    }
                    val first = input[position]
                    state.firstChar = first
                    val second = input[position + 1]
                    state.secondChar = second
                    // Identical pairs skip the grid and are just shifted down by shift.
                    if (first != second) {
                        val map = ReflectionCache.methods
                        val column = try {
                            val args = arrayOf<Any?>(
                                state, state, width, state, state, width,
                                state, state, width, state, state, width, state
                            )
                            // This reflected helper returns the first char's column;
                            // state.firstRow, secondRow and secondColumn are read right after it
                            // and are not set anywhere else in decode.
                            var method = map.get(-2131731499)
                            if (method == null) {
                                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                val owner = ReflectionCache.loadClass(
                                    zoomControlsTimeout.compareTo(0L) + 8,
                                    298 - MotionEvent.axisFromString(""),
                                    (-1 - ImageFormat.getBitsPerPixel(0)).toChar()
                                ) as Class<*>
                                val nameHolder = arrayOfNulls<Any>(1)
                                // Seeds 0, 0, 0 start methodName at 111 instead of 102, so this
                                // name differs from the char-mapping method's name.
                                methodName(0, 0, 0, nameHolder)
                                val intType = Int::class.javaPrimitiveType
                                val objectType = Any::class.java
                                method = owner.getMethod(
                                    nameHolder[0] as String,
                                    objectType, objectType, intType, objectType, objectType, intType,
                                    objectType, objectType, intType, objectType, objectType, intType, objectType
                                )
                                map.put(-2131731499, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val secondColumn = state.secondColumn
                        // Same column: a second reflected helper yields the first output cell
                        // index, and the second cell is secondRow * width + secondColumn.
                        if (column == secondColumn) {
                            val tableIndex = try {
                                val args = arrayOf<Any?>(
                                    state, state, width, width, state, state,
                                    width, width, state, width, state
                                )
                                var method = map.get(821260571)
                                if (method == null) {
                                    val classLength = View.combineMeasuredStates(0, 0) + 8
                                    val scrollFriction = ViewConfiguration.getScrollFriction()
                                    val owner = ReflectionCache.loadClass(
                                        classLength,
                                        50 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                                        (KeyEvent.getMaxKeyCode() shr 16).toChar()
                                    ) as Class<*>
                                    val intType = Int::class.javaPrimitiveType
                                    val objectType = Any::class.java
                                    method = owner.getMethod(
                                        "",
                                        objectType, objectType, intType, intType, objectType, objectType,
                                        intType, intType, objectType, intType, objectType
                                    )
                                    map.put(821260571, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val secondIndex = state.secondRow * width + state.secondColumn
                            val at = state.index
                            output[at] = alphabet!![tableIndex]
                            output[at + 1] = alphabet[secondIndex]
                        } else {
                            val firstRow = state.firstRow
                            val secondRow = state.secondRow
                            // Same row: both columns move one step left with wrap-around; adding
                            // width - 1 before % width avoids a negative result, e.g. width 5
                            // turns column 0 into 4.
                            if (firstRow == secondRow) {
                                state.firstColumn = (state.firstColumn + width - 1) % width
                                val firstColumn = state.firstColumn
                                state.secondColumn = (secondColumn + width - 1) % width
                                val shiftedSecondColumn = state.secondColumn
                                val at = state.index
                                output[at] = alphabet!![firstRow * width + firstColumn]
                                output[at + 1] = alphabet[secondRow * width + shiftedSecondColumn]
                            } else {
                                // Different row and column: the two chars swap columns while each
                                // keeps its own row, like opposite corners of a rectangle.
                                val secondIndex = secondRow * width + state.firstColumn
                                val at = state.index
                                output[at] = alphabet!![firstRow * width + secondColumn]
                                output[at + 1] = alphabet[secondIndex]
                            }
                        }
                    } else {
                        output[position] = (first.code - shift).toChar()
                        output[position + 1] = (second.code - shift).toChar()
                    }
                    // Advances past the pair; the loop stops once index reaches pairEnd.
                    state.index += 2
                }
            }
            // Every output char, including the unpaired last one and shifted identical pairs, is
            // XORed with 0x359a as the final step.
            for (position in 0 until length) {
                output[position] = (output[position].code xor 0x359a).toChar()
            }
            // The result is handed back through out[0] rather than a return value.
            out[0] = String(output)
        }

        // Builds a short reflection name from the key bytes; each byte maps to a char with a zero high byte.
        @JvmStatic
        private fun methodName(seed: Byte, lengthSeed: Byte, offsetSeed: Short, out: Array<Any?>) {
            // Starts at 111 - seed * 9, e.g. seed 1 gives 102; the name holds lengthSeed * 4 + 1
            // chars, so lengthSeed 0 gives a one-char name.
            var value = 111 - seed * 9
            val key = keyBytes
            val size = lengthSeed * 4 + 1
            var offset = 3 - offsetSeed * 2
            val bytes = ByteArray(size)
            val last = size - 1
            // Without key bytes, the start value is lowered by last, the final index.
            if (key == null) {
                value += -last
            }
            var position = 0
            // Each char is written before any key byte is read, so a one-char name returns on the
            // first pass without touching the key; longer names subtract successive key bytes
            // starting at index offset + 1.
            while (true) {
                bytes[position] = value.toByte()
                val next = position + 1
                if (position == last) {
                    // Masking with 0xff turns each byte into a char in 0..255 instead of a
                    // sign-extended value.
                    out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                offset++
                value += -key!![offset]
                position = next
            }
        }

        // Sets keyBytes to an empty array; called from the companion init block.
        @JvmStatic
        fun initKeyBytes() {
            keyBytes = byteArrayOf()
        }
    }
}
