/*
 * Wraps a Callback so that every failure and success is first written through Logger and then
 * passed on to the wrapped spanCallback. The logged text comes from decodeString. It walks its
 * input backwards, looks each element up in a character table and subtracts a shift. Both the
 * table entries and the shift come from static methods found by reflection and cached in
 * ReflectionCache.methodCache, whose names decodeName builds from byteTable. The counters, flags
 * and tables live in the companion, so every instance shares them.
 */
package com.cysafen.cbp.sps.sdk

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import e.DecodeCursor
import e.LogArg
import e.Logger
import e.ReflectionCache
import java.lang.reflect.Method
import java.nio.charset.Charset

/**
 * Implements Callback itself, so it can be used wherever the wrapped spanCallback would be.
 */
class CallbackDelegate(val spanCallback: Callback) : Callback {

    override fun failure(reason: Failure) {
        // getThreadPriority(0) gives a nice value from -20 to 19, so adding 20 gives 0..39 and shr
        // 6 turns all of these into 0; e.g. priority 10 gives 30 shr 6 = 0, so offset is 127.
        val offset = 127 - ((Process.getThreadPriority(0) + 20) shr 6)
        // A one-slot array receives decodeString's result, because that function returns nothing.
        val decoded = arrayOfNulls<Any>(1)
        decodeString(null, "", null, offset, decoded)
        // The decoded text is interned and followed by reason's string form before it is handed to
        // Logger.log.
        Logger.log(arrayOf<Any?>((decoded[0] as String).intern() + reason, null, emptyArray<LogArg>(), 2, null),
                244827144, -244827142, 2)
        // Forwarding comes after logging, so an exception from Logger would keep spanCallback from
        // seeing the failure.
        spanCallback.failure(reason)
        // stepIndex is derived from stepSeed and kept in 0..127; success does the reverse, so each
        // counter feeds the other across calls.
        val counter = stepSeed + 109
        stepIndex = counter % 128
    }

    override fun success(result: Any?) {
        val counter = stepIndex + 121
        stepSeed = counter % 128
        // The branch follows the parity of the sum before the modulo; e.g. stepIndex 0 gives 121,
        // which is odd, so the first branch runs and stepSeed becomes 121.
        if (counter % 2 != 0) {
            // Key codes are far below 65536, so shr 16 gives 0 and offset is 127, the same as in
            // failure.
            val offset = (KeyEvent.getMaxKeyCode() shr 16) + 127
            val decoded = arrayOfNulls<Any>(1)
            decodeString(null, "", null, offset, decoded)
            Logger.log(arrayOf<Any?>((decoded[0] as String).intern(), null, emptyArray<LogArg>(), 2, null),
                    244827144, -244827142, 2)
        } else {
            // ushr 19 likewise gives 0 here, so offset is 119 and shifts the table indices
            // differently from the other branch.
            val offset = (KeyEvent.getMaxKeyCode() ushr 19) + 119
            val decoded = arrayOfNulls<Any>(1)
            decodeString(null, "", null, offset, decoded)
            // This branch passes 5 where the other passes 2, both inside the array and as the last
            // argument.
            Logger.log(arrayOf<Any?>((decoded[0] as String).intern(), null, emptyArray<LogArg>(), 5, null),
                    244827144, -244827142, 5)
        }
        // spanCallback is called only after the log line, and its argument is null.
        spanCallback.success(null)
    }

    companion object {
        /**
         * decodeName reads this field; initTables sets it to an empty array when the companion
         * loads.
         */
        private var byteTable: ByteArray? = null
        private var byteOffset = 0
        private var tempIndexA = 0
        private var tempIndexB = 1
        /**
         * failure and success update stepIndex and stepSeed in turn, and each stays in 0..127.
         */
        private var stepIndex = 0
        private var stepSeed = 1
        /**
         * Passed to the reflected method whose int result becomes the shift subtracted from each
         * decoded character.
         */
        private var xorKey = -225359473
        /**
         * reverseFlag and bypassFlag choose decodeString's path: bypassFlag true uses the byte
         * input; otherwise reverseFlag true uses the char input and false uses the index array.
         */
        private var reverseFlag = true
        private var bypassFlag = true
        /**
         * decodeString converts a copy of this table on each call and leaves the field itself
         * unchanged.
         */
        private var charTable: CharArray? = charArrayOf()

        init {
            // Runs when the companion is first used, before any decodeString call reads the
            // tables.
            initTables()
        }

        @JvmStatic
        fun initTables() {
            byteTable = byteArrayOf()
            byteOffset = 176
        }

        // Rebuilds a string from the character table, read in reverse order from one of the three sources.
        private fun decodeString(chars: String?, bytes: String?, indices: IntArray?, offset: Int, out: Array<Any?>) {
            val byteData = bytes?.toByteArray(Charset.forName(""))
            var charData: CharArray? = null
            if (chars != null) {
                val counter = tempIndexA + 13
                tempIndexB = counter % 128
                charData = chars.toCharArray()
            }
            val cursor = DecodeCursor()
            var table = charTable
            if (table != null) {
                val counter = tempIndexB + 125
                tempIndexA = counter % 128
                val length = table.size
                val converted = CharArray(length)
                tempIndexB = (tempIndexA + 109) % 128
                // Each table entry is passed to the reflected method as its int code and replaced
                // by the Char that method returns.
                for (index in 0 until length) {
                    val value: Char = try {
                        // The Method is looked up once and cached under this key, and later calls
                        // reuse it.
                        var method = ReflectionCache.methodCache[1195193080]
                        if (method == null) {
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            // elapsedRealtimeNanos is positive on a running device, so signum
                            // gives 1 and the first argument is 8; makeMeasureSpec(0, 0) is 0,
                            // which gives 65.
                            method = (ReflectionCache.loadClass(9 - java.lang.Long.signum(elapsedRealtimeNanos),
                                    65 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                    (Process.myTid() shr 22).toChar()) as Class<*>)
                                    .getMethod("", Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[1195193080] = method
                        }
                        (method as Method).invoke(null, table[index].code) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps exceptions from the target in
                        // InvocationTargetException, so rethrowing the cause surfaces the original
                        // exception.
                        throw e.cause ?: e
                    }
                    converted[index] = value
                }
                // Only the local variable is replaced, so the next call converts the original
                // table again.
                table = converted
            }
            val shift: Int = try {
                var method = ReflectionCache.methodCache[-1006405510]
                if (method == null) {
                    val first = 9 - (ViewConfiguration.getTouchSlop() shr 8)
                    val elapsedCpuTime = Process.getElapsedCpuTime()
                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                    val type = ReflectionCache.loadClass(first, java.lang.Long.signum(elapsedCpuTime) + 89,
                            (java.lang.Long.signum(elapsedRealtimeNanos) + 44115).toChar()) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    // decodeName(0, 0, 0) supplies the name of the method used to look up the
                    // shift.
                    decodeName(0, 0, 0, name)
                    method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[-1006405510] = method
                }
                (method as Method).invoke(null, xorKey) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            if (!bypassFlag) {
                if (reverseFlag) {
                    cursor.limit = charData!!.size
                    val decoded = CharArray(cursor.limit)
                    cursor.position = 0
                    while (true) {
                        val position = cursor.position
                        val limit = cursor.limit
                        if (position >= limit) {
                            out[0] = String(decoded)
                            return
                        }
                        // Reads chars from the end: position 0 takes the last char, its code minus
                        // offset indexes the table, and shift is subtracted from that entry's
                        // code.
                        decoded[position] = (table!![charData[limit - 1 - position].code - offset].code - shift).toChar()
                        // The cursor is advanced by the reflected call
                        try {
                            var method = ReflectionCache.methodCache[-1511805246]
                            if (method == null) {
                                // The touch slop is a small pixel count, so shr 8 gives 0 and the
                                // first argument is 9; indexOf on an empty string returns -1,
                                // which gives 468.
                                val type = ReflectionCache.loadClass(9 - (ViewConfiguration.getTouchSlop() shr 8),
                                        467 - TextUtils.indexOf("", '0'),
                                        ExpandableListView.getPackedPositionGroup(0L).toChar()) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeName(1, 0, 0, name)
                                method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                                ReflectionCache.methodCache[-1511805246] = method
                            }
                            (method as Method).invoke(null, cursor, cursor)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                }
                cursor.limit = indices!!.size
                val decoded = CharArray(cursor.limit)
                cursor.position = 0
                while (true) {
                    val position = cursor.position
                    val limit = cursor.limit
                    if (position >= limit) {
                        break
                    }
                    val counter = tempIndexA + 75
                    tempIndexB = counter % 128
                    // The same reverse walk as the char path, but over int indices, and here the
                    // loop advances the cursor itself.
                    decoded[position] = (table!![indices[limit - 1 - position] - offset].code - shift).toChar()
                    cursor.position = position + 1
                }
                out[0] = String(decoded)
                return
            }
            val counter = tempIndexA + 25
            tempIndexB = counter % 128
            cursor.limit = byteData!!.size
            val decoded = CharArray(cursor.limit)
            cursor.position = 0
            while (true) {
                val position = cursor.position
                val limit = cursor.limit
                if (position >= limit) {
                    out[0] = String(decoded)
                    return
                }
                // Bytes are signed and offset is added, so with offset 127 a byte of -100 reads
                // table index 27, and that entry's code minus shift becomes the char.
                decoded[position] = (table!![byteData[limit - 1 - position] + offset].code - shift).toChar()
                // The cursor is advanced by the reflected call
                try {
                    var method = ReflectionCache.methodCache[-1511805246]
                    if (method == null) {
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        // currentThreadTimeMillis is non-negative, which gives 9, and 0
                        // quarter-seconds converts to 0.0 degrees, which gives 468; argb(0,0,0,0)
                        // is 0, so these arguments match the char path's lookup for the same key.
                        val type = ReflectionCache.loadClass(
                                (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1) + 8,
                                468 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                                Color.argb(0, 0, 0, 0).toChar()) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(1, 0, 0, name)
                        method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[-1511805246] = method
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }

        // Builds a method name from the byte table.
        private fun decodeName(start: Int, first: Byte, second: Byte, out: Array<Any?>) {
            // With first at 0, reading starts at table index 4.
            var tableIndex = 4 - first * 2
            val table = byteTable
            // The first output byte is start*3+98, so start 0 and start 1, the values decodeString
            // passes, differ by 3.
            var value = start * 3 + 98
            // second 0 gives length 1, and each step of second below 0 adds two bytes.
            val length = 1 - second * 2
            val result = ByteArray(length)
            val last = length - 1
            var position = 0
            // A null table is handled only here, by folding the start index into value; the loop
            // still reads the table whenever more than one byte is needed.
            if (table == null) {
                value += tableIndex
                tableIndex++
            }
            while (true) {
                result[position] = value.toByte()
                // With length 1 the loop returns on its first pass before any table read, so
                // decodeString's calls, which all pass second 0, never touch byteTable.
                if (position == last) {
                    // ISO-8859-1 maps each byte to the char with the same unsigned value, so the
                    // conversion keeps every byte.
                    out[0] = result.toString(Charsets.ISO_8859_1)
                    return
                }
                // Later bytes are running sums, since each table entry is added as a delta to the
                // previous value.
                val step = table!![tableIndex]
                position++
                value += step
                tableIndex++
            }
        }
    }
}
