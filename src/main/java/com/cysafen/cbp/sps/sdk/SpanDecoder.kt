/*
 * Turns stored tables into strings through out-parameters written to objArr[0]. decodeString
 * rebuilds ISO-8859-1 text from a running difference over byteTable. decryptString converts a
 * slice of charTable one char at a time through three static helpers that it finds by reflection,
 * using names produced by decodeString, and keeps in ReflectionCache.methodCache under fixed
 * integer keys. The tables, keys and counters are mutable fields of a singleton object, and no
 * code here synchronizes access to them.
 */
package com.cysafen.cbp.sps.sdk

import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import support.DecodeState
import support.ReflectionCache
import java.lang.reflect.Method

object SpanDecoder {
    /**
     * Source bytes for decodeString; each call reads a run of consecutive entries from it.
     */
    private var byteTable: ByteArray
    private var slotA = 0
    /**
     * Source chars for decryptString, indexed from the caller's start offset.
     */
    private var charTable: CharArray
    private var initialKey: Int
    /**
     * Passed to the mixing helper for every char, so it shapes each decoded value.
     */
    private var longKey: Long
    private var slotB = 1

    init {
        byteTable = ByteArray(0)
        charTable = CharArray(0)
        initialKey = 238
        longKey = -2453032760891994881L
    }

    // Builds a string by running differences over the byte table
    private fun decodeString(i: Int, i2: Short, i3: Short, objArr: Array<Any?>) {
        // The output size is 1 - 3*i3, so i3 must be 0 or negative: i3 = -1 gives 4 bytes and 3
        // loop steps, while i3 = 1 gives -2 and the allocation throws.
        val bArr = ByteArray(1 - (i3 * 3))
        val length = bArr.size - 1
        // i2 picks the first table index as 4 - 4*i2: i2 = 0 starts at index 4 and i2 = -1 at
        // index 8.
        var i4 = 4 - i2 * 4
        var i5 = 109 - i
        if (byteTable != null) {
            bArr[0] = i5.toByte()
            var i6 = 0
            // Each step subtracts the next table byte from the running value and stores it
            // truncated to a byte. The table must therefore hold length entries from the start
            // index.
            while (i6 != length) {
                val i7 = byteTable!![i4].toInt()
                i4++
                i5 += -i7
                i6++
                bArr[i6] = i5.toByte()
            }
        }
        objArr[0] = String(bArr, Charsets.ISO_8859_1)
    }

    // Decodes characters of the char table through reflectively resolved, cached helper methods
    private fun decryptString(c: Char, length: Int, start: Int, objArr: Array<Any?>) {
        val decodeState = DecodeState()
        // Holds one mixed value per char from the first pass until the second pass narrows them to
        // chars.
        val longArray = LongArray(length)
        decodeState.index = 0
        slotA = (slotB + 79) % 128
        try {
            // The loop never increments index itself. The third helper receives decodeState and is
            // expected to advance it, so termination depends on that helper.
            while (decodeState.index < length) {
                val i = decodeState.index
                val charValue = charTable[i + start]
                val map = ReflectionCache.methodCache
                var toLongMethod = map[44634543]
                // The helper is resolved only once. Later chars and later calls take it from the
                // shared cache.
                if (toLongMethod == null) {
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    val clazz = ReflectionCache.loadClass(
                        Gravity.getAbsoluteGravity(0, 0) + 8,
                        (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 628,
                        ((ViewConfiguration.getWindowTouchSlop() shr 8) + 65053).toChar()
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeString(0, 0, 0, name)
                    toLongMethod = clazz.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    map[44634543] = toLongMethod
                }
                // A null receiver means the helper is invoked as a static method, with the char's
                // code as its Int argument and a Long as its result.
                val longValue = (toLongMethod as Method).invoke(null, charValue.code) as Long

                val l = decodeState.index.toLong()
                val keyValue = longKey
                var mixMethod = map[-1820211894]
                if (mixMethod == null) {
                    val realtime = SystemClock.elapsedRealtimeNanos()
                    val clazz = ReflectionCache.loadClass(
                        TextUtils.getCapsMode("", 0, 0) + 9,
                        (if (realtime < 0L) -1 else if (realtime == 0L) 0 else 1) + 467,
                        (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                    ) as Class<*>
                    val b = (byteTable[3] - 1).toByte()
                    val b1 = (b - 1).toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeString(b.toInt(), b1.toShort(), b1.toShort(), name)
                    val longType = Long::class.javaPrimitiveType
                    mixMethod = clazz.getMethod(name[0] as String, longType, longType, longType, Int::class.javaPrimitiveType)
                    map[-1820211894] = mixMethod
                }
                // The position and c are mixed in alongside longKey, so the same table char can
                // yield different output at different indices or for different c.
                longArray[i] = (mixMethod as Method).invoke(null, longValue, l, keyValue, c.code) as Long

                var advanceMethod = map[1323209012]
                if (advanceMethod == null) {
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val clazz = ReflectionCache.loadClass(
                        Process.getGidForName("") + 10,
                        326 - View.MeasureSpec.getSize(0),
                        (59516 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)).toChar()
                    ) as Class<*>
                    val b = byteTable[3]
                    val b1 = (b - 2).toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeString(b.toInt(), b1.toShort(), b1.toShort(), name)
                    advanceMethod = clazz.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    map[1323209012] = advanceMethod
                }
                (advanceMethod as Method).invoke(null, decodeState, decodeState)
            }
            // The second pass keeps the low 16 bits of each value. For example, 0x10041L becomes
            // Int 65601 and then the char 0x0041.
            val cArr = CharArray(length)
            decodeState.index = 0
            while (decodeState.index < length) {
                val i = decodeState.index
                cArr[i] = longArray[i].toInt().toChar()
                val map = ReflectionCache.methodCache
                // This uses the same key as the first pass, so the lookup normally hits the cache.
                var advanceMethod = map[1323209012]
                if (advanceMethod == null) {
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    val clazz = ReflectionCache.loadClass(
                        ExpandableListView.getPackedPositionType(0L) + 9,
                        327 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                        (ExpandableListView.getPackedPositionGroup(0L) + 59516).toChar()
                    ) as Class<*>
                    val b = byteTable[3]
                    val b1 = (b - 2).toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeString(b.toInt(), b1.toShort(), b1.toShort(), name)
                    advanceMethod = clazz.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    map[1323209012] = advanceMethod
                }
                (advanceMethod as Method).invoke(null, decodeState, decodeState)
                slotA = (slotB + 121) % 128
            }
            // The result is returned through objArr[0], like decodeString.
            objArr[0] = String(cArr)
        } catch (th: Throwable) {
            // Method.invoke wraps exceptions thrown by the helper, so the cause is rethrown when
            // present, letting callers see the helper's own exception.
            throw th.cause ?: th
        }
    }

}
