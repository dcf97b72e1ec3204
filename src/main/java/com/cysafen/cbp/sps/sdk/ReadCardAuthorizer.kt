/*
 * Wraps an EntryPoints receiver as an eleven-argument function, so a card read for
 * pre-authorisation can be passed around as a value and invoked later. The superclass gets the
 * arity 11, the receiver, the EntryPoints class and two names that the companion builds with
 * decodeChars while the instance is being constructed. nameLookup supplies the one-character
 * method names that decodeChars uses for its reflective lookups. invoke casts its untyped
 * arguments and forwards them to authorize, which calls EntryPoints.authorize on the receiver. The
 * counters that are stepped around each call never reach the arguments or the result.
 */
package com.cysafen.cbp.sps.sdk

import android.app.Activity
import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.CardType
import com.cysafen.cbp.sps.sdk.common.KernelName
import com.cysafen.cbp.sps.sdk.entryPoint.EntryPoints
import e.CipherState3
import e.ReflectionCache
import java.lang.reflect.Method
import kotlin.jvm.functions.Function11
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to [EntryPoints.authorize], used when starting a card read for pre-authorisation.
 */
class ReadCardAuthorizer(receiver: Any?) : FunctionReferenceImpl(
    11,
    receiver,
    EntryPoints::class.java,
    firstName,
    secondName,
    0
), Function11<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?> {

    /**
     * Companion initialisers run in declaration order, so keyBytes and keyOffset are set, then
     * initKeys runs, then the rotor, counter, xorKey and encodedChars fields get their values.
     */
    companion object {

        /**
         * Source of the byte deltas that nameLookup subtracts; a null value sends nameLookup down
         * its alternate start path.
         */
        private var keyBytes: ByteArray? = null
        private var keyOffset: Int = 0

        /**
         * Runs once, when the companion is first loaded, and before firstName or secondName can be
         * read.
         */
        init {
            initKeys()
        }

        /**
         * rotor and rotorAlt each take the other plus a constant, modulo 128; their parity picks
         * branches in decodeChars. For example, rotorAlt 1 gives rotor (1 + 121) % 128 = 122.
         */
        private var rotor: Int = 0
        private var rotorAlt: Int = 1
        /**
         * Stepped modulo 128 by authorize and invoke only, so both stay within 0..127.
         */
        private var counterA: Int = 0
        private var counterB: Int = 1
        /**
         * Passed through the reflective char transform to give the width of the lookup grid.
         */
        private var xorKey: Char = '\uc95f'
        /**
         * Lookup table that decodeChars indexes by row * width + column; it starts empty, so the
         * stage 1 loop does nothing until it holds chars.
         */
        private var encodedChars: CharArray? = charArrayOf()

        /**
         * Recomputed on every read, because it is a getter; intern makes equal results share one
         * String instance. The two platform calls only adjust the length 10 and the shift 25.
         */
        private val firstName: String
            get() = run {
                val a = TextUtils.indexOf("", '0', 0)
                val b = TextUtils.getOffsetBefore("", 0).toByte()
                val arr = arrayOfNulls<String>(1)
                decodeChars(10 + a, (25 + b).toByte(), "", arr)
                arr[0]!!.intern()
            }
        /**
         * The length is 298 plus the touch slop shifted right by 8 bits, and the shift is 79 plus
         * the sign of the fraction.
         */
        private val secondName: String
            get() = run {
                val a = ViewConfiguration.getWindowTouchSlop()
                val b = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                val arr = arrayOfNulls<String>(1)
                // The nested if maps the fraction to -1, 0 or 1.
                decodeChars(298 + (a shr 8), (79 + (if (b > 0.0f) 1 else if (b == 0.0f) 0 else -1)).toByte(), "", arr)
                arr[0]!!.intern()
            }

        /**
         * JvmStatic also exposes this as a static method on the class; after it runs, keyBytes is
         * non-null.
         */
        @JvmStatic
        fun initKeys() {
            keyBytes = byteArrayOf()
            keyOffset = 246
        }

        /**
         * Builds a string of exactly length chars and stores it in outArr[0]. It transforms the
         * table, derives the grid width, handles an odd trailing char, decodes the rest in pairs
         * as grid lookups, and then XORs every char.
         */
        private fun decodeChars(length: Int, shift: Byte, str: String?, outArr: Array<String?>) {
            try {
                val strChars: CharArray? = str?.toCharArray()
                // Carries pos, the current pair and the row and column fields between this loop
                // and the reflective helpers, which all receive the same instance.
                val holder = CipherState3()
                var table: CharArray? = encodedChars

                // stage 1: every table char is passed through a reflectively loaded char transform
                if (table != null) {
                    val decodedTable = CharArray(table.size)
                    for (index in table.indices) {
                        val step = rotorAlt + 121
                        rotor = step % 128
                        val code = table[index].code
                        val cache = ReflectionCache.cache
                        // Methods are resolved once and kept in ReflectionCache under an int key;
                        // stage 2 uses the same key, so whichever stage resolves first serves
                        // both.
                        var transformMethod = cache[-163801622]
                        if (transformMethod == null) {
                            val clazz = ReflectionCache.loadClass(
                                View.combineMeasuredStates(0, 0) + 9,
                                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 576,
                                KeyEvent.getDeadChar(0, 0).toChar()
                            ) as Class<*>
                            val seed: Byte = 0
                            val offset = (seed + 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            // Every call to nameLookup here passes lengthSeed 0, so the name it
                            // returns is one char long.
                            nameLookup(seed, offset.toInt(), (offset - 1).toByte(), nameOut)
                            transformMethod = clazz.getMethod(nameOut[0] as String, Integer.TYPE)
                            cache[-163801622] = transformMethod
                        }
                        // The method is static, so the receiver is null; it takes the char code as
                        // an Int and returns a Char.
                        decodedTable[index] = (transformMethod as Method).invoke(null, code) as Char
                    }
                    table = decodedTable
                }

                // stage 2: the same transform turns the key char into the table width
                val seedCode = xorKey.code
                val cache = ReflectionCache.cache
                var modulusMethod = cache[-163801622]
                // The class id is 10 minus the sign of elapsed realtime, and the char argument is
                // 1 minus the sign of elapsed nanos.
                if (modulusMethod == null) {
                    val realtime = SystemClock.elapsedRealtime()
                    val classId = 10 - realtime.compareTo(0L)
                    val classKey = 576 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                    val realtimeNanos = SystemClock.elapsedRealtimeNanos()
                    val clazz = ReflectionCache.loadClass(
                        classId,
                        classKey,
                        (1 - realtimeNanos.compareTo(0L)).toChar()
                    ) as Class<*>
                    val seed: Byte = 0
                    val offset = (seed + 1).toByte()
                    val nameOut = arrayOfNulls<Any>(1)
                    nameLookup(seed, offset.toInt(), (offset - 1).toByte(), nameOut)
                    modulusMethod = clazz.getMethod(nameOut[0] as String, Integer.TYPE)
                    cache[-163801622] = modulusMethod
                }
                // Grid width: a char at row r and column c sits at table index r * modulus + c.
                val modulus: Int = ((modulusMethod as Method).invoke(null, seedCode) as Char).code

                val outputChars = CharArray(length)

                // An odd length leaves one char outside the pairs; the parity of rotor + 89
                // chooses how it is produced, and rotorAlt is updated along the way.
                val pairCount: Int
                if (length % 2 != 0) {
                    val step = rotor + 89
                    rotorAlt = step % 128
                    if (step % 2 == 0) {
                        pairCount = length + 64
                        outputChars[pairCount] = (strChars!![pairCount].code shl shift.toInt()).toChar()
                    } else {
                        // With an odd step, length 9 gives pairCount 8, and char 8 is the input
                        // char minus shift.
                        pairCount = length - 1
                        outputChars[pairCount] = (strChars!![pairCount].code - shift).toChar()
                    }
                } else {
                    pairCount = length
                }

                // stage 3: decode the input two chars at a time
                if (pairCount > 1) {
                    holder.pos = 0
                    while (holder.pos < pairCount) {
                        val pos = holder.pos
                        val step = rotor + 17
                        rotorAlt = step % 128
                        // The parity of rotor + 17 chooses whether the partner char is the
                        // previous one or the next one.
                        if (step % 2 == 0) {
                            holder.curChar = strChars!![pos]
                            holder.prevChar = strChars[pos - 1]
                        } else {
                            holder.curChar = strChars!![pos]
                            holder.prevChar = strChars[pos + 1]
                        }
                        // A pair of equal chars skips the grid and is just shifted down by shift,
                        // in the else branch below.
                        if (holder.curChar != holder.prevChar) {
                            // A separate cache key holds the 13-parameter helper, whose result is
                            // compared against holder.colB.
                            var pairIndexMethod = cache[-2131731499]
                            if (pairIndexMethod == null) {
                                val cpuTime = android.os.Process.getElapsedCpuTime()
                                val clazz = ReflectionCache.loadClass(
                                    10 - cpuTime.compareTo(0L),
                                    Color.green(0) + 299,
                                    TextUtils.getOffsetAfter("", 0).toChar()
                                ) as Class<*>
                                val seed: Byte = 0
                                val offset: Byte = seed
                                val nameOut = arrayOfNulls<Any>(1)
                                nameLookup(seed, offset.toInt(), offset, nameOut)
                                pairIndexMethod = clazz.getMethod(
                                    nameOut[0] as String,
                                    Any::class.java, Any::class.java,
                                    Integer.TYPE,
                                    Any::class.java, Any::class.java,
                                    Integer.TYPE,
                                    Any::class.java, Any::class.java,
                                    Integer.TYPE,
                                    Any::class.java, Any::class.java,
                                    Integer.TYPE,
                                    Any::class.java
                                )
                                cache[-2131731499] = pairIndexMethod
                            }
                            val pairIndex = (pairIndexMethod as Method).invoke(
                                null,
                                holder,
                                holder,
                                modulus,
                                holder,
                                holder,
                                modulus,
                                holder,
                                holder,
                                modulus,
                                holder,
                                holder,
                                modulus,
                                holder
                            ) as Int

                            val colB = holder.colB
                            // When the helper's result equals colB, a second helper gives the
                            // first index, and the second index is read straight from rowB and
                            // colB.
                            if (pairIndex == colB) {
                                var sameColumnMethod = cache[821260571]
                                if (sameColumnMethod == null) {
                                    val clazz = ReflectionCache.loadClass(
                                        KeyEvent.getDeadChar(0, 0) + 8,
                                        49 - Color.blue(0),
                                        (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                                    ) as Class<*>
                                    sameColumnMethod = clazz.getMethod(
                                        "",
                                        Any::class.java, Any::class.java,
                                        Integer.TYPE,
                                        Integer.TYPE,
                                        Any::class.java, Any::class.java,
                                        Integer.TYPE,
                                        Integer.TYPE,
                                        Any::class.java,
                                        Integer.TYPE,
                                        Any::class.java
                                    )
                                    cache[821260571] = sameColumnMethod
                                }
                                val firstIndex = (sameColumnMethod as Method).invoke(
                                    null,
                                    holder,
                                    holder,
                                    modulus,
                                    modulus,
                                    holder,
                                    holder,
                                    modulus,
                                    modulus,
                                    holder,
                                    modulus,
                                    holder
                                ) as Int
                                // For example, modulus 5, rowB 2 and colB 3 give index 2 * 5 + 3 =
                                // 13.
                                val secondIndex = holder.rowB * modulus + holder.colB
                                val outPos = holder.pos
                                outputChars[outPos] = table!![firstIndex]
                                outputChars[outPos + 1] = table[secondIndex]
                                val next = rotorAlt + 85
                                rotor = next % 128
                            } else {
                                val rowA = holder.rowA
                                val rowB = holder.rowB
                                // Different rows: each char takes its own row and the other char's
                                // column. With modulus 5, rowA 1, colA 0, rowB 3 and colB 4, the
                                // indices are 1 * 5 + 4 = 9 and 3 * 5 + 0 = 15.
                                if (rowA != rowB) {
                                    val secondIndex = rowB * modulus + holder.colA
                                    val outPos = holder.pos
                                    val currA = table!![rowA * modulus + colB]
                                    val currB = table[secondIndex]
                                    outputChars[outPos] = currA
                                    outputChars[outPos + 1] = currB
                                } else {
                                    // Same row: both columns move one step left and wrap around,
                                    // so colA 0 with modulus 5 becomes (0 + 4) % 5 = 4. The
                                    // shifted columns are stored back into holder.
                                    val newColA = (holder.colA + modulus - 1) % modulus
                                    holder.colA = newColA
                                    val newColB = (colB + modulus - 1) % modulus
                                    holder.colB = newColB
                                    val outPos = holder.pos
                                    outputChars[outPos] = table!![rowA * modulus + newColA]
                                    outputChars[outPos + 1] = table[rowB * modulus + newColB]
                                }
                            }
                        } else {
                            outputChars[pos] = (holder.curChar.code - shift).toChar()
                            outputChars[pos + 1] = (holder.prevChar.code - shift).toChar()
                        }
                        // Steps over the whole pair, because both output slots were filled.
                        holder.pos += 2
                    }
                }

                // Covers every output char, including the odd trailing one written before the pair
                // loop.
                var outIndex = 0
                while (outIndex < length) {
                    outputChars[outIndex] = (outputChars[outIndex].code xor 0x359a).toChar()
                    outIndex++
                }

                outArr[0] = String(outputChars)
            } catch (e: Throwable) {
                // reflective failures are rethrown as their underlying cause
                throw e.cause ?: e
            }
        }

        /**
         * Produces a string of 1 - 2 * lengthSeed chars, each char a byte from 0 to 255. The first
         * byte is 111 - 9 * offset, and each later byte subtracts keyBytes[index], where index
         * starts at seed * 4 + 4. With lengthSeed 0 the size is 1, so the loop returns after one
         * byte and never reads keyBytes.
         */
        private fun nameLookup(seed: Byte, offset: Int, lengthSeed: Byte, out: Array<Any?>) {
            val size = 1 - lengthSeed * 2
            var index = seed * 4 + 4
            val source = keyBytes
            var value = 111 - offset * 9
            val bytes = ByteArray(size)
            var written = 0
            // When there is no key source, the start value becomes the initial index minus size,
            // and index moves one step ahead.
            if (source == null) {
                val previous = index
                index++
                value = previous + -size
            }
            while (true) {
                bytes[written] = value.toByte()
                if (++written == size) {
                    // each byte becomes one char with a zero high byte
                    out[0] = String(CharArray(size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                // Reached only when size is greater than 1, and it needs keyBytes to be non-null.
                val delta = source!![index]
                index++
                value += -delta
            }
        }
    }

    /**
     * Forwards every argument unchanged and in the same order; the cast of receiver throws
     * ClassCastException if the function was bound to anything other than EntryPoints.
     */
    fun authorize(
        callback: Callback,
        amount: Long,
        displayDelegate: CardReaderDisplayDelegate,
        activity: Activity,
        requestCode: Int?,
        endWhenStopped: Boolean,
        metadata: HashMap<String, String>,
        locationDataJSON: String?,
        preferredKernel: KernelName?,
        preferredCardType: CardType,
        contextId: String?
    ) {
        // counterB becomes (counterA + 75) % 128; for example, counterA 0 gives 75.
        val entry = counterA + 75
        counterB = entry % 128
        (receiver as EntryPoints).authorize(
            callback,
            amount,
            displayDelegate,
            activity,
            requestCode,
            endWhenStopped,
            metadata,
            locationDataJSON,
            preferredKernel,
            preferredCardType,
            contextId
        )
        val exit = counterB + 17
        counterA = exit % 128
    }

    /**
     * p2 goes through Number, so any boxed numeric type works as the amount. A null in p1, p3, p4,
     * p6, p7 or p10 throws at its cast, while p5, p8, p9 and p11 may be null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
        p5: Any?,
        p6: Any?,
        p7: Any?,
        p8: Any?,
        p9: Any?,
        p10: Any?,
        p11: Any?
    ): Any? {
        val entry = counterA + 103
        counterB = entry % 128
        authorize(
            p1 as Callback,
            (p2 as Number).toLong(),
            p3 as CardReaderDisplayDelegate,
            p4 as Activity,
            p5 as Int?,
            p6 as Boolean,
            p7 as HashMap<String, String>,
            p8 as String?,
            p9 as KernelName?,
            p10 as CardType,
            p11 as String?
        )
        // Unit is returned because the call has no result of its own.
        val unit = Unit
        val exit = counterB + 39
        counterA = exit % 128
        return unit
    }
}
