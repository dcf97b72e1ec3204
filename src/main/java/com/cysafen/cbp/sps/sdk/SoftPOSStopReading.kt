/*
 * Wraps EntryPoints.stopReading as a two-argument callable that takes a Callback and a nullable
 * name, with the EntryPoints receiver held by the FunctionReferenceImpl superclass. invoke steps
 * the shared companion counters stateA and stateB modulo 128 and forwards to stopReading2, which
 * casts the receiver and calls stopReading. The name and signature strings given to the superclass
 * come from decodeName, which runs a block decipher over keySchedule. The decipher's key mapping,
 * round mixing and block advance are static methods found by reflection on first use, cached in
 * ReflectionCache.methods under fixed integer keys and named by strings rebuilt from encodedBytes
 * by decodeString.
 */
package com.cysafen.cbp.sps.sdk

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.entryPoint.EntryPoints
import runtime.CipherState2
import runtime.ReflectionCache
import java.lang.reflect.Method
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 2 and the receiver go straight to the superclass, while both string arguments are computed
 * by decodeName when each instance is constructed, from lengths built as an Android call result
 * plus a constant.
 */
class SoftPOSStopReading(target: Any?) : FunctionReferenceImpl(2, target, EntryPoints::class.java, decodeName(TextUtils.indexOf("", '0', 0, 0) + 12), decodeName(ExpandableListView.getPackedPositionGroup(0L) + 76), 0), Function2<Callback, String?, Any?> {
    override fun invoke(callback: Callback, name: String?) {
        // The unreduced sum decides parity before it is reduced, e.g. stateB 1 gives step 66, so
        // stateA becomes 66 and odd is false.
        val step = stateB + 65
        stateA = step % 128
        val odd = step % 2 != 0
        stopReading2(callback, name)
        if (!odd) {
            val next = stateA + 21
            stateB = next % 128
            if (next % 2 != 0) {
                return
            }
        }
        throw NullPointerException()
    }

    fun stopReading2(callback: Callback, name: String?) {
        val step = stateA + 33
        stateB = step % 128
        // The receiver must be an EntryPoints, otherwise this cast throws ClassCastException
        // before stopReading is reached.
        val entryPoints = receiver as EntryPoints
        if (step % 2 == 0) {
            entryPoints.stopReading(callback, name)
            val crash = 62 / 0
        } else {
            entryPoints.stopReading(callback, name)
        }
        // Advances stateA from the stateB value written above, keeping both counters in 0..127.
        val next = stateB + 81
        stateA = next % 128
        if (next % 2 == 0) {
            return
        }
        throw NullPointerException()
    }

    companion object {

        /**
         * Byte source that decodeString subtracts from its running key to rebuild method names.
         */
        private var encodedBytes:ByteArray? = ByteArray(0)

        private var constantValue:Int = 52

        private var indexA:Int = 0

        private var indexB:Int = 1

        private var stateA:Int = 0

        private var stateB:Int = 1

        /**
         * Round-key source for decipherBlocks; it is mapped element by element through
         * invokeMapped before use.
         */
        private var keySchedule:IntArray? = IntArray(0)


        // Deciphers an encoded name of the given length
        private fun decodeName(len:Int) : String{
            return (decipherBlocks(IntArray(0),len)[0] as String).intern()
        }


        /**
         * Treats keys as 64-bit blocks of two ints, runs 16 rounds plus a final swap and whitening
         * per block, and writes four chars per block. keys.size must be even because each pass
         * reads cs.index + 1, the mapped schedule needs at least 18 entries, and len must not
         * exceed twice keys.size.
         */
        private fun decipherBlocks(keys:IntArray,len:Int) : Array<Any?>  {
            val cs = CipherState2()
            val chars = CharArray(4)
            val decoded = CharArray(keys.size shl 1)
            var charsDecoded = 0
            // This mapped copy supplies only the length used for intKeys and the arraycopy below.
            var mappedSchedule = keySchedule
            if (mappedSchedule != null) {
                indexA = (indexB + 45) % 128
                val result = IntArray(mappedSchedule.size)
                for (i in mappedSchedule.indices) {
                    result[i] = invokeMapped(mappedSchedule[i])
                    indexA = (indexB + 55) % 128
                }
                mappedSchedule = result
            }
            val length = mappedSchedule!!.size
            val intKeys = IntArray(length)
            var schedule = keySchedule
            if (schedule != null) {
                indexB = (indexA + 95) % 128
                schedule = mapValues(schedule)
            }
            // Copies a second, separately mapped schedule into intKeys, so the rounds work on
            // mapped keys and keySchedule itself is never changed.
            System.arraycopy(schedule, 0, intKeys, 0, length)
            cs.index = 0
            while (cs.index < keys.size) {
                chars[0] = (keys[cs.index] ushr 16).toChar() // Upper 16 bits
                chars[1] = (keys[cs.index] and 0xFFFF).toChar()    // Lower 16 bits
                chars[2] = (keys[cs.index + 1] ushr 16).toChar() // Upper 16 bits
                chars[3] = (keys[cs.index + 1] and 0xFFFF).toChar()    // Lower 16 bits


                // Splitting into 16-bit chars and joining them again gives back the same two ints
                // as left and right halves.
                cs.left = ((chars[0].toInt() shl 16) + chars[1].toInt())
                cs.right = ((chars[2].toInt() shl 16) + chars[3].toInt())

                // Paired with the call after the rounds, so each block's rounds run on the key
                // order set by this first call.
                CipherState2.swapKeyOrder(intKeys)
                indexB = (indexA + 99) % 128

                // Each round xors the left half with round key i, feeds the feistel output through
                // mixRound, and shifts the halves, so the rounds use intKeys[0] to intKeys[15].
                for (i in 0..15) {
                    cs.left = cs.left xor intKeys[i]
                    val next = mixRound(cs, CipherState2.feistel(cs.left))
                    cs.left = cs.right
                    cs.right = next
                }

                // Undoes the last round's swap, then xors in the two remaining keys, intKeys[16]
                // and intKeys[17].
                val temp = cs.left
                cs.left = cs.right
                cs.right = temp
                cs.right = cs.right xor intKeys[16]
                cs.left = cs.left xor intKeys[17]



                chars[0] = (cs.left ushr 16).toChar() // Upper 16 bits
                chars[1] = (cs.left and 0xFFFF).toChar() // Lower 16 bits
                chars[2] = (cs.right ushr 16).toChar() // Upper 16 bits
                chars[3] = (cs.right and 0xFFFF).toChar() // Lower 16 bits

                CipherState2.swapKeyOrder(intKeys)

                // Turns an int position into a char position, e.g. cs.index 2 writes chars 4 to 7.
                charsDecoded = cs.index * 2
                decoded[charsDecoded + 0] = chars[0]
                decoded[charsDecoded + 1] = chars[1]
                decoded[charsDecoded + 2] = chars[2]
                decoded[charsDecoded + 3] = chars[3]
                advanceBlock(cs)
            }
            return arrayOf(String(decoded, 0, len))
        }

        /**
         * Returns a new array of the same length, where each entry is invokeMapped of the matching
         * input, and an empty input gives an empty result.
         */
        private fun mapValues(arr:IntArray):IntArray{
            val result = IntArray(arr.size)
            for(i in arr.indices){
                result[i] = invokeMapped(arr[i])
            }
            return result
        }

        /**
         * On a cache miss, loads a class from three values derived from Android calls, rebuilds
         * the method name with decodeString(0, ...), finds a static method taking one int, and
         * caches it. Later calls reuse the cached Method.
         */
        private fun invokeMapped(value: Int): Int {
            return try {
                val cache = ReflectionCache.methods
                var method = cache[-1007388613]
                if (method == null) {
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val type = ReflectionCache.loadClass(
                        (android.os.Process.myPid() shr 22) + 9,
                        (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 90,
                        (44116 - Drawable.resolveOpacity(0, 0)).toChar()
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeString(0, 0, 0, name)
                    method = type.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    cache[-1007388613] = method
                }
                (method as Method).invoke(null, value) as Int
            } catch (e: Throwable) {
                // Reflection wraps exceptions from the target in InvocationTargetException, so
                // this rethrows the underlying cause when there is one.
                throw e.cause ?: e
            }
        }

        // Combines the round value with the block state
        private fun mixRound(cs: CipherState2, value: Int): Int {
            return try {
                val cache = ReflectionCache.methods
                var method = cache[511077161]
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        8 - TextUtils.lastIndexOf("", '0'),
                        459 - View.combineMeasuredStates(0, 0),
                        (35171 - TextUtils.getTrimmedLength("")).toChar()
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeString(19, 0, 0, name)
                    method = type.getMethod(name[0] as String, Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                    cache[511077161] = method
                }
                (method as Method).invoke(null, cs, value, cs, cs) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Moves the block state on to the next block
        private fun advanceBlock(cs: CipherState2) {
            try {
                val cache = ReflectionCache.methods
                var method = cache[-1223373626]
                if (method == null) {
                    val packed = ExpandableListView.getPackedPositionForGroup(0)
                    val type = ReflectionCache.loadClass(
                        (ViewConfiguration.getTapTimeout() shr 16) + 8,
                        (if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 443,
                        (20097 - Color.green(0)).toChar()
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeString(1, 0, 0, name)
                    method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    cache[-1223373626] = method
                }
                (method as Method).invoke(null, cs, cs)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        /**
         * Writes size = len * 4 + 1 bytes: the first is the starting key offset * 3 + 65, and each
         * later byte is the key after subtracting the next encodedBytes entry, starting at keyB *
         * 2 + 4. With len 0, size is 1 and encodedBytes is never read.
         */
        private fun decodeString(offset:Short, keyB: Int, len:Short, out:Array<Any?>) {
            var index = keyB * 2 + 4
            var currentKey = offset * 3 + 65
            val byteArray = encodedBytes
            val size = len * 4 + 1
            val data = ByteArray(size)
            var position = 0
            // When encodedBytes is null, the start index moves up by one and the key is lowered by
            // size.
            if (byteArray == null) {
                index++
                currentKey += -size
            }
            while (true) {
                data[position] = currentKey.toByte()
                if (++position == size) {
                    // Each byte becomes one char with a zero high byte
                    out[0] = String(CharArray(size) { (data[it].toInt() and 0xFF).toChar() })
                    return
                }
                val encodedByte = byteArray!![index]
                index++
                currentKey += -encodedByte
            }
        }
    }
}
