/*
 * Adapts EntryPoints.initRemotePayment into a five-argument function object: invoke casts each
 * untyped argument to its parameter type, forwards the call to the bound receiver and returns
 * Unit. The name and signature strings passed to FunctionReferenceImpl are built at construction
 * time by internedName and internedSignature, which run obf over encoded text. obf decodes that
 * text pair by pair against a key table, calling methods it finds through ReflectionCache, and
 * obf2 supplies the names of those methods. All of this shares the companion's static state: the
 * key bytes, the pivot, the key table, the cached Method objects, and two pairs of counters. The
 * counters are updated modulo 128 on each call, and their parity picks between branches.
 */
package com.cysafen.cbp.sps.sdk

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.entryPoint.EntryPoints
import e.CipherState3
import e.ReflectionCache
import java.lang.reflect.Method
import java.util.HashMap
import kotlin.jvm.functions.Function5
import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to [EntryPoints.initRemotePayment] taking five arguments. */
class `SoftPOS$10`(openType: Any?) :
    FunctionReferenceImpl(
        5, openType, EntryPoints::class.java, internedName(), internedSignature(), 0
    ), Function5<Any?, Any?, Any?, Any?, Any?, Any?> {

    /**
     * The suppression covers the cast of p4 to HashMap<String, String>, which at runtime checks
     * only that p4 is a HashMap, not its key and value types.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?): Any? {
        // Updating the counters before and after the call keeps invokeStepA and invokeStepB in
        // 0..127; here their only use is the branch choice in initRemotePayment2.
        val obj1: Int = (invokeStepB + 99)
        invokeStepA = (obj1 % 128)
        // Each cast throws when an argument has the wrong type, or is null where a non-null type
        // is required; p2 goes through Number, so any boxed numeric type becomes a Long, while p3
        // and p5 may be null.
        initRemotePayment2(p1 as Callback, (p2 as Number).toLong(), p3 as Int?, p4 as HashMap<String, String>, p5 as String?)
        // Function5 must return a value, so the Unit-returning call reports Unit.
        val result = Unit
        val obj2: Int = (invokeStepA + 101)
        invokeStepB = (obj2 % 128)
        return result
    }

    /**
     * Forwards to the receiver bound in the constructor, which must be an EntryPoints instance or
     * the cast throws ClassCastException.
     */
    fun initRemotePayment2(callback: Callback, transactionAmount: Long, last4DigitsCard: Int?, transactionCurrencyCode: HashMap<String, String>, oppositePartySoftPosSerialNumber: String?) {
        val obj: Int = (invokeStepB + 23)
        invokeStepA = (obj % 128)
        // An even sum selects 84 and the early-return path, and an odd sum selects 91; for
        // example, invokeStepB 1 gives 24, which is even. Both paths make the same call with the
        // same arguments.
        val branch = if ((obj % 2) != 0) 91 else 84
        if (branch == 84) {
            (receiver as EntryPoints).initRemotePayment(callback, transactionAmount, last4DigitsCard, transactionCurrencyCode, oppositePartySoftPosSerialNumber)
            return
        }
        (receiver as EntryPoints).initRemotePayment(callback, transactionAmount, last4DigitsCard, transactionCurrencyCode, oppositePartySoftPosSerialNumber)
        throw NullPointerException()
    }

    /**
     * These fields are static, so every instance and every decode reads and updates the same key,
     * pivot, table and counters.
     */
    companion object {
        /** Key bytes read by [obf2]. */
        private var stringKey: ByteArray? = null

        private var keyOffset = 0

        /** Step counters for the string decoders. */
        private var stepCounterA: Int = 0

        private var stepCounterB: Int = 0

        /** Step counters for the invoke paths. */
        private var invokeStepA: Int = 0

        private var invokeStepB: Int = 0

        /** Pivot character for string decryption algorithm. */
        private var pivotChar: Char = '\u0000'

        /** Encoded key table for string decryption. */
        private var encodedChars: CharArray? = null

        /**
         * This block runs during class initialisation, before any constructor can call
         * internedName, so the key, pivot and table are set before the first decode.
         */
        init {
            initKeys()
            stepCounterA = 0
            stepCounterB = 1
            invokeStepA = 0
            invokeStepB = 1
            // The pivot is not used directly as a grid width; obf first maps its code through a
            // reflectively resolved method.
            pivotChar = '\uc95e'
            encodedChars = charArrayOf()
        }

        @JvmStatic
        fun initKeys() {
            // Each call replaces the key with a fresh array, so calling initKeys again resets what
            // obf2 reads.
            stringKey = byteArrayOf()
            keyOffset = 86
        }

        @JvmStatic
        private fun internedName(): String {
            // The sign of the timeout is subtracted from 18, so a positive timeout yields 17, zero
            // yields 18 and a negative timeout yields 19.
            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val length = 18 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)
            // A fading edge length below 65536 shifts down to 0, which gives a shift of 54; larger
            // lengths raise it.
            val shift = ((ViewConfiguration.getFadingEdgeLength() shr 16) + 54).toByte()
            val holder = arrayOfNulls<Any>(1)
            obf(length, shift, "", holder)
            // Interning returns the pooled canonical instance of the decoded text, and that
            // instance is handed to the superclass constructor.
            return (holder[0] as String).intern()
        }

        @JvmStatic
        private fun internedSignature(): String {
            // Color.argb with all-zero components returns 0, so the length is 121.
            val length = Color.argb(0, 0, 0, 0) + 121
            // makeMeasureSpec(0, 0) packs size 0 with mode UNSPECIFIED, which is 0, so the shift
            // is 1.
            val shift = (1 - View.MeasureSpec.makeMeasureSpec(0, 0)).toByte()
            val holder = arrayOfNulls<Any>(1)
            obf(length, shift, "", holder)
            return (holder[0] as String).intern()
        }

        /**
         * Decodes [raw] into result[0]: the key table and the pivot are mapped through
         * reflectively resolved methods, then the text is decoded pair by pair and masked.
         */
        @JvmStatic
        private fun obf(length: Int, shift: Byte, raw: String?, result: Array<Any?>) {
            val firstStep = stepCounterA + 87
            stepCounterB = firstStep % 128
            // When raw is null, chars is null and the later !! reads throw NullPointerException; a
            // null raw therefore works only with a length of 0.
            val chars = raw?.toCharArray()
            val s = CipherState3()
            // The mapped table replaces keyTable only inside this call, and encodedChars itself is
            // left unchanged.
            var keyTable = encodedChars
            if (keyTable != null) {
                val decodedTable = CharArray(keyTable.size)
                for (index in keyTable.indices) {
                    val step = stepCounterB + 95
                    stepCounterA = step % 128
                    val code = keyTable[index].code
                    val mapped: Char = try {
                        val args = arrayOf<Any?>(code)
                        val cache = ReflectionCache.methodCache
                        // Lookups are cached under a fixed integer key, so loadClass and getMethod
                        // run only on the first miss. The pivot lookup below uses the same key, so
                        // whichever runs first fills the cache for both.
                        var method = cache[-163801622]
                        if (method == null) {
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val owner = ReflectionCache.loadClass(
                                (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 8,
                                KeyEvent.getDeadChar(0, 0) + 576,
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                            ) as Class<*>
                            val nameHolder = arrayOfNulls<Any>(1)
                            obf2(1, 0, 0, nameHolder)
                            // getMethod finds only public methods, and this lookup requires
                            // exactly one int parameter.
                            method = owner.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType)
                            cache[-163801622] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps the callee's exception in InvocationTargetException,
                        // so rethrowing the cause passes the original exception to the caller.
                        throw e.cause ?: e
                    }
                    decodedTable[index] = mapped
                }
                keyTable = decodedTable
            }

            // The pivot is the code of the mapped char; it serves as the column count of the key
            // table grid in the pair cases below.
            val pivot: Int = try {
                val args = arrayOf<Any?>(pivotChar.code)
                val cache = ReflectionCache.methodCache
                var method = cache[-163801622]
                if (method == null) {
                    val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val owner = ReflectionCache.loadClass(
                        (if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1) + 9,
                        View.MeasureSpec.makeMeasureSpec(0, 0) + 576,
                        (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                    ) as Class<*>
                    val nameHolder = arrayOfNulls<Any>(1)
                    obf2(1, 0, 0, nameHolder)
                    method = owner.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType)
                    cache[-163801622] = method
                }
                ((method as Method).invoke(null, *args) as Char).code
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            val outResult = CharArray(length)
            val loopStart: Int
            // A length of 5 gives loopStart 4: pairs 0-1 and 2-3 are decoded, and index 4 is the
            // single trailing char.
            if (length % 2 == 0) {
                loopStart = length
            } else {
                // An odd length leaves the last char outside the pairs
                loopStart = length - 1
                outResult[loopStart] = (chars!![loopStart].code - shift).toChar()
            }
            // When loopStart is at most 1 there is no full pair, and only the trailing char, if
            // any, has been filled.
            if (loopStart > 1) {
                val pairStep = stepCounterB + 23
                stepCounterA = pairStep % 128
                // s.position is the pair cursor; s itself is passed to the reflective calls, and
                // the cursor advances by 2 at the end of each pass.
                s.position = 0
                while (true) {
                    var position = s.position
                    if (position >= loopStart) break
                    val firstChar = chars!![position]
                    s.firstChar = firstChar
                    val secondChar = chars[position + 1]
                    s.secondChar = secondChar
                    if (firstChar == secondChar) {
                        // Duplicate char case: only the shift is removed
                        outResult[position] = (firstChar.code - shift).toChar()
                        // position is a local copy, so this increment moves the write to the
                        // second slot without touching s.position.
                        position++
                        outResult[position] = (secondChar.code - shift).toChar()
                    } else {
                        val cache = ReflectionCache.methodCache
                        // The thirteen arguments follow the parameter order declared when the
                        // method is looked up. After the call, the code reads row and column
                        // fields from s, so the branches below depend on what s holds once the
                        // call returns.
                        val column: Int = try {
                            val args = arrayOf<Any?>(
                                s, s, pivot, s, s, pivot, s, s, pivot, s, s, pivot, s
                            )
                            var method = cache[-2131731499]
                            if (method == null) {
                                val first = Color.argb(0, 0, 0, 0) + 9
                                val second = 299 - Drawable.resolveOpacity(0, 0)
                                val scrollFriction = ViewConfiguration.getScrollFriction()
                                val owner = ReflectionCache.loadClass(
                                    first,
                                    second,
                                    (1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar()
                                ) as Class<*>
                                val nameHolder = arrayOfNulls<Any>(1)
                                obf2(0, 0, 0, nameHolder)
                                val methodName = nameHolder[0] as String
                                val intType = Int::class.javaPrimitiveType
                                val paramTypes = arrayOf<Class<*>?>(
                                    Any::class.java, Any::class.java, intType,
                                    Any::class.java, Any::class.java, intType,
                                    Any::class.java, Any::class.java, intType,
                                    Any::class.java, Any::class.java, intType,
                                    Any::class.java
                                )
                                method = owner.getMethod(methodName, *paramTypes)
                                cache[-2131731499] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val secondColumn = s.secondColumn
                        if (column == secondColumn) {
                            // Same column case
                            val keyIndex: Int = try {
                                // This method is cached under its own key, separate from the
                                // column lookup above.
                                val args = arrayOf<Any?>(
                                    s, s, pivot, pivot, s, s, pivot, pivot, s, pivot, s
                                )
                                var method = cache[821260571]
                                if (method == null) {
                                    val owner = ReflectionCache.loadClass(
                                        8 - TextUtils.indexOf("", "", 0),
                                        49 - (android.os.Process.myTid() shr 22),
                                        (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                                    ) as Class<*>
                                    val intType = Int::class.javaPrimitiveType
                                    val paramTypes = arrayOf<Class<*>?>(
                                        Any::class.java, Any::class.java, intType, intType,
                                        Any::class.java, Any::class.java, intType, intType,
                                        Any::class.java, intType, Any::class.java
                                    )
                                    method = owner.getMethod("", *paramTypes)
                                    cache[821260571] = method
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // Cells are laid out row by row with pivot columns, so with pivot 5
                            // the cell at row 2, column 3 is at index 13.
                            val idx2 = s.secondRow * pivot + s.secondColumn
                            val input1 = s.position
                            // The !! means keyTable must be non-null here; a null encodedChars
                            // throws NullPointerException once a pair reaches a table lookup.
                            outResult[input1] = keyTable!![keyIndex]
                            outResult[input1 + 1] = keyTable[idx2]
                        } else {
                            val firstRow = s.firstRow
                            val secondRow = s.secondRow
                            if (firstRow == secondRow) {
                                // Same row case: both columns move back by one
                                s.firstColumn = (s.firstColumn + pivot - 1) % pivot
                                val firstColumn = s.firstColumn
                                s.secondColumn = (secondColumn + pivot - 1) % pivot
                                val newSecondColumn = s.secondColumn
                                val input1 = s.position
                                outResult[input1] = keyTable!![firstRow * pivot + firstColumn]
                                outResult[input1 + 1] = keyTable[secondRow * pivot + newSecondColumn]
                            } else {
                                // Rectangle case: the columns are swapped
                                val idx2 = secondRow * pivot + s.firstColumn
                                val input1 = s.position
                                outResult[input1] = keyTable!![firstRow * pivot + secondColumn]
                                outResult[input1 + 1] = keyTable[idx2]
                            }
                        }
                    }
                    // The cursor is advanced here, after all three cases, so each pass consumes
                    // exactly two input chars.
                    s.position += 2
                }
            }
            // This final pass rewrites chars in place before the string is built, and the parity
            // of the freshly updated counter selects the operation at each step.
            var outIdx = 0
            while (outIdx < length) {
                val step = stepCounterA + 73
                stepCounterB = step % 128
                if (step % 2 == 0) {
                    outResult[outIdx] = (outResult[outIdx].code and 0x5887).toChar()
                    outIdx += 27
                    continue
                }
                // Each char selected on this path is XORed with a fixed mask and the index moves
                // on by one.
                outResult[outIdx] = (outResult[outIdx].code xor 0x359A).toChar()
                outIdx++
            }
            // Callers read the text back from result[0], which is why obf writes into a holder
            // array rather than returning a value.
            result[0] = String(outResult)
        }

        /** Builds a name from [stringKey] by summing its bytes onto a seed value. */
        @JvmStatic
        private fun obf2(valueSeed: Int, lengthSeed: Int, offsetSeed: Byte, result: Array<Any?>) {
            // The seeds are scaled into a start value, a byte count and a key offset; lengthSeed 0
            // gives size 1, and offsetSeed 0 gives offset 3.
            var value = 111 - valueSeed * 9
            val size = 1 - lengthSeed * 3
            var offset = 3 - offsetSeed * 4
            val key = stringKey
            // size must be at least 1, because the loop writes bytes[0] before it checks for the
            // end.
            val bytes = ByteArray(size)
            var position = -1
            val last = size - 1
            if (key == null) {
                value = last + offset
                position = -1
            }
            // offset is incremented before each key read, so the first key byte used is at the
            // starting offset plus one.
            while (true) {
                offset++
                position++
                bytes[position] = value.toByte()
                if (position == last) {
                    // Each byte becomes one char with a zero high byte
                    result[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                // Each later byte is the previous running value plus the next key byte. A size of
                // n reads key indices offset+1 through offset+n-1, so with size 1 the key is never
                // read.
                value = key!![offset] + value
            }
        }
    }
}
