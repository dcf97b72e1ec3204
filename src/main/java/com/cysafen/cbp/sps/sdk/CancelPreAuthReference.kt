/*
 * Wraps EntryPoints.cancelPreAuth as a bound function reference that takes four arguments, so a
 * Callback, a TransactionOutcome, an optional Int and an optional String can be passed anywhere a
 * Function4 is expected. The constructor passes FunctionReferenceImpl the receiver, the arity 4
 * and a name and signature, building those two strings with the companion's decodeString. invoke
 * forwards to cancelPreAuth, which casts the bound receiver to EntryPoints and makes the real
 * call. The companion holds static state shared by every instance: counters that the calls step
 * modulo 128, the tables the decoders read, and reflected helper methods kept in
 * ReflectionCache.methods.
 */
package com.cysafen.cbp.sps.sdk

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import com.cysafen.cbp.sps.sdk.entryPoint.EntryPoints
import e.DecodeCursor
import e.ReflectionCache
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.FunctionReferenceImpl
import y.NonNull2
import y.Nullable
import java.lang.reflect.Method

/**
 * EntryPoints is declared as the owner, so the receiver handed in must be an EntryPoints for
 * cancelPreAuth's cast to succeed. The last argument to FunctionReferenceImpl is its flags value,
 * 0.
 */
class CancelPreAuthReference(receiver: Any?) : FunctionReferenceImpl(4, receiver, EntryPoints::class.java,
    (arrayOfNulls<Any>(1).also {
        /**
         * Each string is decoded into a fresh one-slot array and read back from index 0. intern()
         * makes equal strings share one instance.
         */
        decodeString(null, "", null, 127 - (ViewConfiguration.getWindowTouchSlop() shr 8), it)
    }[0] as String).intern(),
    (arrayOfNulls<Any>(1).also {
        decodeString(null, "", null, (Process.myPid() shr 22) + 127, it)
    }[0] as String).intern(),
    0), Function4<Callback, TransactionOutcome, Int?, String?, Any?> {

    // Passes all four arguments unchanged to cancelPreAuth. Whatever the target returns is
    // dropped, so callers receive Unit.
    override fun invoke(p1: Callback, p2: TransactionOutcome, p3: Int?, p4: String?) {
        val step = invokeCounterB + 1
        invokeCounterA = step % 128
        val marker = if (step % 2 != 0) 84 else 4
        cancelPreAuth(p1, p2, p3, p4)
        if (marker != 84) {
            val next = invokeCounterA + 65
            invokeCounterB = next % 128
            return
        }
        throw NullPointerException()
    }

    // The receiver cast throws ClassCastException if the bound object is not an EntryPoints.
    // Exceptions from EntryPoints.cancelPreAuth reach the caller unchanged. number and text may be
    // null and are passed on as given.
    fun cancelPreAuth(@NonNull2 callback: Callback, @NonNull2 outcome: TransactionOutcome, @Nullable number: Int?, @Nullable text: String?) {
        val step = invokeCounterB + 25
        invokeCounterA = step % 128
        (receiver as EntryPoints).cancelPreAuth(callback, outcome, number, text)
        val next = invokeCounterB + 51
        invokeCounterA = next % 128
        if (next % 2 == 0) {
            return
        }
        throw NullPointerException()
    }

    companion object {
        /**
         * Source for decodeName. Each step of its loop adds the next byte to a running value,
         * starting at an index derived from decodeName's first argument.
         */
        private var encodedBytes: ByteArray? = null
        private var byteSeed = 0
        private var decodeCounterA = 0
        private var decodeCounterB = 1
        private var invokeCounterA = 0
        private var invokeCounterB = 1
        /**
         * Argument to the reflected helper whose Int result, shift, is subtracted from every
         * character decodeString produces.
         */
        private var charOffsetSeed = -225359514
        /**
         * These flags pick decodeString's input. If decodeFromBytes is true, the byte path runs.
         * Otherwise decodeFromChars set to false takes the int array and set to true takes the
         * char string.
         */
        private var decodeFromChars = true
        private var decodeFromBytes = true
        /**
         * decodeString indexes this table with each input element adjusted by offset. Each call
         * remaps a local copy, so this field itself is never reassigned there.
         */
        private var alphabet: CharArray? = CharArray(0)

        init {
            // Runs once when the companion is first loaded, after the field initializers, so
            // encodedBytes holds an array before the first decodeName call.
            initData()
        }

        @JvmStatic
        fun initData() {
            encodedBytes = ByteArray(0)
            byteSeed = 37
        }

        // Decodes an obfuscated string and stores it in out[0].
        private fun decodeString(chars: String?, bytes: String?, ints: IntArray?, offset: Int, out: Array<Any?>) {
            // The input form is chosen by the two flags, not by which argument is non-null. The
            // argument for the selected path must be non-null or its !! throws.
            val start = decodeCounterA + 59
            decodeCounterB = start % 128
            val byteData = if (bytes != null) (bytes as java.lang.String).getBytes("") else null
            val charData: CharArray?
            if (chars != null) {
                val branch = decodeCounterB + 79
                decodeCounterA = branch % 128
                if (branch % 2 != 0) {
                    charData = chars.toCharArray()
                    val divisor = 0
                    val trap = 65 / divisor
                } else {
                    charData = chars.toCharArray()
                }
            } else {
                charData = null
            }
            val cursor = DecodeCursor()
            var table = alphabet
            // Each table character is passed as its Int code to a static method that is looked up
            // once by reflection and cached under a fixed key. The results form a remapped table
            // used only for this call.
            if (table != null) {
                val length = table.size
                val mapped = CharArray(length)
                for (index in 0 until length) {
                    val c = table[index]
                    val mappedChar = try {
                        val args = arrayOf<Any?>(c.code)
                        val cache = ReflectionCache.methods
                        var method = cache[1195193080]
                        if (method == null) {
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            method = (ReflectionCache.loadClass(9 - uptimeMillis.compareTo(0L),
                                64 - packedPositionForChild.compareTo(0L),
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType)
                            cache[1195193080] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps the helper's own exception in
                        // InvocationTargetException. Rethrowing the cause surfaces that original
                        // exception, and a failure with no cause is rethrown as is.
                        throw e.cause ?: e
                    }
                    mapped[index] = mappedChar
                }
                table = mapped
            }
            val seed = charOffsetSeed
            // Computed once per call from charOffsetSeed, this shift is then subtracted from every
            // output character.
            val shift = try {
                val args = arrayOf<Any?>(seed)
                val cache = ReflectionCache.methods
                var method = cache[-1006405510]
                if (method == null) {
                    val first = View.MeasureSpec.getMode(0) + 9
                    val second = 90 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                    val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                    val owner = ReflectionCache.loadClass(first, second,
                        (44117 - currentThreadTimeMillis.compareTo(-1L)).toChar()) as Class<*>
                    val zero: Byte = 0
                    val one = (zero + 1).toByte()
                    val nameHolder = arrayOfNulls<Any>(1)
                    // Every decodeName call in this file passes third = 0, so each helper name is
                    // one character long. This call passes second = 1 while the cursor-advancing
                    // lookups pass 0, which gives them a different start value.
                    decodeName(zero.toShort(), one.toShort(), (one - 1).toByte().toShort(), nameHolder)
                    method = owner.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType)
                    cache[-1006405510] = method
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Byte path. The output position index reads input element limit - 1 - index, so input
            // is consumed back to front. For example, with three bytes result[0] comes from byte 2
            // and result[2] from byte 0.
            if (decodeFromBytes) {
                val step = decodeCounterB + 69
                val reduced = step % 128
                decodeCounterA = reduced
                cursor.limit = byteData!!.size
                val result = CharArray(cursor.limit)
                cursor.index = 0
                val next = reduced + 17
                decodeCounterB = next % 128
                while (true) {
                    val index = cursor.index
                    var limit = cursor.limit
                    if (index >= limit) {
                        out[0] = String(result)
                        return
                    }
                    limit--
                    result[index] = (table!![byteData[limit - index] + offset].code - shift).toChar()
                    // cursor.index is never incremented in this loop. Progress depends on the
                    // reflected helper, which gets the cursor in both argument slots, so the loop
                    // ends only when that helper has moved index up to limit.
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = cursor
                        args[0] = cursor
                        val cache = ReflectionCache.methods
                        var method = cache[-1511805246]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(9 - (ViewConfiguration.getPressedStateDuration() shr 16),
                                468 - KeyEvent.getDeadChar(0, 0), Color.green(0).toChar()) as Class<*>
                            val zero: Byte = 0
                            val same = zero
                            val nameHolder = arrayOfNulls<Any>(1)
                            decodeName(zero.toShort(), same.toShort(), same.toShort(), nameHolder)
                            method = owner.getMethod(nameHolder[0] as String, Any::class.java, Any::class.java)
                            cache[-1511805246] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // Int path. It uses the same back-to-front order as the byte path, but subtracts
            // offset from each int before the table lookup. It also advances cursor.index itself
            // instead of calling the helper.
            if (!decodeFromChars) {
                cursor.limit = ints!!.size
                val result = CharArray(cursor.limit)
                cursor.index = 0
                while (true) {
                    var index = cursor.index
                    var limit = cursor.limit
                    if (index >= limit) {
                        break
                    }
                    limit--
                    result[index] = (table!![ints[limit - index] - offset].code - shift).toChar()
                    index++
                    cursor.index = index
                }
                out[0] = String(result)
                return
            }
            // Char path. This runs when decodeFromBytes is false and decodeFromChars is true.
            cursor.limit = charData!!.size
            val result = CharArray(cursor.limit)
            cursor.index = 0
            while (true) {
                val index = cursor.index
                var limit = cursor.limit
                if (index >= limit) {
                    out[0] = String(result)
                    return
                }
                val branch = decodeCounterB + 5
                decodeCounterA = branch % 128
                if (branch % 2 != 0) {
                    result[index] = (table!![charData[limit * 1 * index].code * offset].code shr shift).toChar()
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = cursor
                        args[0] = cursor
                        val cache = ReflectionCache.methods
                        var method = cache[-1511805246]
                        if (method == null) {
                            val first = (ViewConfiguration.getWindowTouchSlop() shr 8) + 9
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val owner = ReflectionCache.loadClass(first,
                                packedPositionForGroup.compareTo(0L) + 468,
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()) as Class<*>
                            val zero: Byte = 0
                            val same = zero
                            val nameHolder = arrayOfNulls<Any>(1)
                            decodeName(zero.toShort(), same.toShort(), same.toShort(), nameHolder)
                            method = owner.getMethod(nameHolder[0] as String, Any::class.java, Any::class.java)
                            cache[-1511805246] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                } else {
                    // Uses the same reverse order as the byte path, subtracting offset from each
                    // char code before the lookup. The following helper call advances the cursor.
                    limit--
                    result[index] = (table!![charData[limit - index].code - offset].code - shift).toChar()
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = cursor
                        args[0] = cursor
                        val cache = ReflectionCache.methods
                        var method = cache[-1511805246]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0, 0) + 10,
                                468 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                                (Process.myTid() shr 22).toChar()) as Class<*>
                            val zero: Byte = 0
                            val same = zero
                            val nameHolder = arrayOfNulls<Any>(1)
                            decodeName(zero.toShort(), same.toShort(), same.toShort(), nameHolder)
                            method = owner.getMethod(nameHolder[0] as String, Any::class.java, Any::class.java)
                            cache[-1511805246] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
        }

        // Builds a short name from encodedBytes and stores it in out[0].
        private fun decodeName(first: Short, second: Short, third: Short, out: Array<Any?>) {
            // length is 1 - 3 * third, so third = 0 gives one byte. value starts at 101 - 3 *
            // second and position at 3 * first + 4.
            val length = 1 - third * 3
            val source = encodedBytes
            var value = 101 - second * 3
            var position = first * 3 + 4
            val result = ByteArray(length)
            val last = length - 1
            var index: Int
            // When encodedBytes is null, the start value also absorbs position, and reading would
            // begin one byte further on.
            if (source == null) {
                var next = position
                next++
                index = 0
                value = position + value
                position = next
            } else {
                index = 0
            }
            // Each pass stores the running value, then adds the next source byte. So result[k] is
            // the start value plus the k bytes from position onward. With length 1 the loop stores
            // the start value and returns before reading source at all.
            while (true) {
                result[index] = value.toByte()
                if (index == last) {
                    // ISO-8859-1 maps every byte to the char with the same unsigned code, so the
                    // name has exactly length characters.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                index++
                val b = source!![position]
                position++
                value = b + value
            }
        }
    }
}
