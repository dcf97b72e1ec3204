/*
 * Builds a serializable record of the device model and manufacturer, offers a location request
 * through it, and renders it as text. The companion's make reads Build.MODEL and
 * Build.MANUFACTURER and removes from each a string produced by decodeText, while toString joins
 * the two fields with strings produced by decodeString. Both decoders find helper methods by
 * reflection, keep each Method in the shared ReflectionCache.methods map under a fixed integer
 * key, and reuse it on later calls. decodeName and decodeMethodName supply some of the helper
 * names. A reflective failure is rethrown as its cause, so an exception thrown inside a helper
 * reaches the caller unwrapped.
 */
package com.cysafen.cbp.sps.sdk.common

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import core.DecodeBuffer
import core.DecodeState
import core.LocationPermissions
import core.ReflectionCache
import core.ContextProvider
import java.lang.reflect.Method

/**
 * DeviceInfoAndLocation holds information about the device: its model and its manufacturer.
 */
data class DeviceInfoAndLocation(
    /**
     * The model of the device.
     */
    @SerializedName("model")
    var deviceModel: String,
    /**
     * The manufacturer of the device.
     */
    @SerializedName("manufacturer")
    var deviceManufacturer: String
) {

    /**
     * Tables and keys read only by the private decoders below; all are vals, so they stay fixed
     * after class initialisation.
     */
    companion object {
        /**
         * Read by decodeName only for its second and later bytes; a call with seed 0 builds a
         * single byte and never reads it.
         */
        private val seedBytes: ByteArray? = ByteArray(0)

        /**
         * Key mixed into every decoded character of [decodeString].
         */
        private val xorKey: Long = 9092061133036969450L
        /**
         * Combined with xorKey for every character, so each decoded character is masked with the
         * same pair of constants.
         */
        private val stringMask: Long = 0xc91dff260d2b8f2eUL.toLong()

        /**
         * Read by decodeMethodName only when it builds more than one byte; both callers here pass
         * third = 0, which gives a length of 1.
         */
        private val methodNameTable: ByteArray? = ByteArray(0)
        private val methodNameSeed: Int = 9
        /**
         * Read only on branches of decodeText taken when byteTable is null.
         */
        private val shortTable: ShortArray? = null
        /**
         * Walked backward by decodeText, with each entry xored with tableMask before use.
         */
        private val byteTable: ByteArray? = byteArrayOf(-71)
        /**
         * offsetKey xor tableMask is added to table positions, lengthKey goes to the length helper
         * and is folded into table lengths, and stepKey goes to the first-character helper.
         */
        private val offsetKey: Int = -785761967
        private val lengthKey: Int = 1733012397
        private val stepKey: Int = -1173236597
        private val tableMask: Long = 0xa9b4b30d674babb9UL.toLong()

        // Decodes an obfuscated string character by character through reflectively resolved helpers.
        private fun decodeString(encoded: String?, seed: Int, returnValue: Array<Any?>) {
            // A null input fails here with NullPointerException; an empty input runs neither loop
            // and yields an empty string.
            val encodedChars = encoded!!.toCharArray()
            val state = DecodeState()
            state.seed = seed
            val intVals = LongArray(encodedChars.size)

            state.index = 0
            // The loop never increments state.index itself; only the helper invoked below moves it
            // forward.
            while (state.index < encodedChars.size) {
                val index = state.index
                val c: Int = encodedChars[index].code
                val v: Long = try {
                    val methods = ReflectionCache.methods
                    // Resolved at most once per cached key; a later call skips the class load and
                    // the name building.
                    var method = methods[8487929]
                    if (method == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val cls = ReflectionCache.loadClass(
                            8 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 585,
                            View.resolveSize(0, 0).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val nameOut = arrayOfNulls<Any>(1)
                        // With seed 0 the name has length 0 * 2 + 1 = 1, so decodeName returns
                        // before it reads seedBytes.
                        decodeName(zero, zero.toShort(), (zero - 1).toShort(), nameOut)
                        method = cls.getMethod(
                            nameOut[0] as String,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        methods[8487929] = method
                    }
                    (method as Method).invoke(null, c, state, state) as Long
                } catch (e: Throwable) {
                    // An InvocationTargetException is replaced by the helper's own exception; any
                    // other Throwable without a cause is rethrown unchanged.
                    throw e.cause ?: e
                }
                // Only the low 16 bits of this value survive, because the second pass narrows it
                // with toInt().toChar().
                intVals[index] = v xor (xorKey xor stringMask)
                // The resolved helper advances state.index.
                try {
                    val methods = ReflectionCache.methods
                    // The same key is used in the second pass, so whichever pass resolves the
                    // helper first also serves the other.
                    var method = methods[1473527017]
                    if (method == null) {
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        val cls = ReflectionCache.loadClass(
                            ExpandableListView.getPackedPositionGroup(0L) + 8,
                            56 - ImageFormat.getBitsPerPixel(0),
                            ((if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1)
                                    + 4024).toChar()
                        ) as Class<*>
                        method = cls.getMethod("", Any::class.java, Any::class.java)
                        methods[1473527017] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            val chars = CharArray(encodedChars.size)
            // Reset so that the second pass walks the same indices as the first, again advanced by
            // the helper.
            state.index = 0
            while (state.index < encodedChars.size) {
                val index = state.index
                chars[index] = intVals[index].toInt().toChar()
                try {
                    val methods = ReflectionCache.methods
                    var method = methods[1473527017]
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            8 - Drawable.resolveOpacity(0, 0),
                            57 - View.resolveSize(0, 0),
                            (KeyEvent.getDeadChar(0, 0) + 4024).toChar()
                        ) as Class<*>
                        method = cls.getMethod("", Any::class.java, Any::class.java)
                        methods[1473527017] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // The result goes back through the one-element array, as in the other decoders.
            returnValue[0] = String(chars)
        }

        // Builds a reflective method name from the seed table.
        private fun decodeName(seed: Byte, back: Short, hop: Short, returnValue: Array<Any?>) {
            // Builds seed * 2 + 1 bytes. The first byte is back * 2 + 66, and each later byte adds
            // table[position] to the running value, with position starting at hop + 5.
            val table = seedBytes
            var position = hop + 4
            val length = seed * 2 + 1
            var value = back * 2 + 66
            val bytes = ByteArray(length)
            val last = length - 1
            var index = 0
            // Without a table the starting value becomes last + position, and any byte after the
            // first would then throw on table!!.
            if (table == null) {
                value = last + position
            }
            while (true) {
                bytes[index] = value.toByte()
                position++
                if (index == last) {
                    // Each byte becomes one char with a zero high byte.
                    returnValue[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                index++
                value = table!![position] + value
            }
        }

        // Decodes an obfuscated string from the byte or short table through reflectively resolved helpers.
        private fun decodeText(
            step: Int,
            offset: Int,
            shift: Short,
            mask: Byte,
            encodedLength: Int,
            returnValue: Array<Any?>
        ) {
            val buffer = DecodeBuffer()
            val builder = StringBuilder()
            val key = lengthKey
            // The helper maps encodedLength and lengthKey to a length. A result of -1 switches to
            // reading the real length from byteTable or shortTable.
            var length: Int = try {
                val methods = ReflectionCache.methods
                var method = methods[-2096517781]
                if (method == null) {
                    val cls = ReflectionCache.loadClass(
                        9 - (ViewConfiguration.getLongPressTimeout() shr 16),
                        30 - KeyEvent.getModifierMetaStateMask().toByte(),
                        View.combineMeasuredStates(0, 0).toChar()
                    ) as Class<*>
                    method = cls.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    methods[-2096517781] = method
                }
                (method as Method).invoke(null, encodedLength, key) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val fromTable = length == -1
            if (fromTable) {
                var table = byteTable
                if (table != null) {
                    // table is replaced by a copy whose bytes each pass through a helper; the
                    // length lookup below reads byteTable itself.
                    val copy = ByteArray(table.size)
                    for (i in table.indices) {
                        val original = table[i]
                        val value: Byte = try {
                            val methods = ReflectionCache.methods
                            var method = methods[653617649]
                            if (method == null) {
                                val cls = ReflectionCache.loadClass(
                                    Color.green(0) + 9,
                                    476 - KeyEvent.getModifierMetaStateMask().toByte(),
                                    (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
                                ) as Class<*>
                                // methodNameSeed and 7 is 1, so previousByte is 0 and
                                // decodeMethodName builds 0 * 4 + 1 = 1 byte.
                                val nameByte = (methodNameSeed and 7).toByte()
                                val previousByte = (nameByte - 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeMethodName(nameByte.toShort(), previousByte, previousByte.toShort(), nameOut)
                                method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                methods[653617649] = method
                            }
                            (method as Method).invoke(null, original.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        copy[i] = value
                    }
                    table = copy
                }
                if (table != null) {
                    val original = byteTable
                    val indexKey = offsetKey
                    val index: Int = try {
                        val methods = ReflectionCache.methods
                        var method = methods[-2096517781]
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                9 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                                30 - Process.getGidForName(""),
                                (-1 - Process.getGidForName("")).toChar()
                            ) as Class<*>
                            method = cls.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            methods[-2096517781] = method
                        }
                        (method as Method).invoke(null, offset, indexKey) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The byte at index is unmasked, then lengthKey xor tableMask is added, and
                    // the sum is narrowed to a byte, so a table length falls in -128..127.
                    length = ((original!![index].toLong() xor tableMask).toInt().toByte()
                            + (lengthKey.toLong() xor tableMask).toInt()).toByte().toInt()
                } else {
                    length = ((shortTable!![offset + (offsetKey.toLong() xor tableMask).toInt()].toLong()
                            xor tableMask).toInt().toShort()
                            + (lengthKey.toLong() xor tableMask).toInt()).toShort().toInt()
                }
            }
            // A zero or negative length skips all decoding, so the result is an empty string.
            if (length > 0) {
                // Starts at the last entry of the encoded run and walks backward; the table path
                // starts one entry further along.
                buffer.position = offset + length - 2 + (offsetKey.toLong() xor tableMask).toInt() +
                        (if (fromTable) 1 else 0)
                val currentStepKey = stepKey
                // The helper receives the buffer, step, stepKey and builder; its result is treated
                // as the builder, and buffer.current as the first character.
                val result: Any? = try {
                    val methods = ReflectionCache.methods
                    var method = methods[-2063126493]
                    if (method == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val cls = ReflectionCache.loadClass(
                            (ViewConfiguration.getFadingEdgeLength() shr 16) + 9,
                            Color.alpha(0) + 81,
                            ((if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
                                    + 42286).toChar()
                        ) as Class<*>
                        val zero: Byte = 0
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(zero.toShort(), zero, zero.toShort(), nameOut)
                        method = cls.getMethod(
                            nameOut[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        methods[-2063126493] = method
                    }
                    (method as Method).invoke(null, buffer, step, currentStepKey, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result as StringBuilder).append(buffer.current)
                // Each later character is built as an offset from the character before it, so
                // previous must follow every append.
                buffer.previous = buffer.current
                // Only whether byteTable is null matters to the loop, which reads and unmasks
                // byteTable entries itself.
                var table = byteTable
                if (table != null) {
                    val copy = ByteArray(table.size)
                    for (i in table.indices) {
                        copy[i] = (table[i].toLong() xor tableMask).toInt().toByte()
                    }
                    table = copy
                }
                val useBytes = table != null
                buffer.count = 1
                // count starts at 1 because the first character is already appended. For example,
                // length 3 adds two characters, read from positions p and p - 1.
                while (buffer.count < length) {
                    if (!useBytes) {
                        // The new character is previous + (((value + shift) narrowed to the
                        // table's width) xor mask), narrowed to a Char.
                        val value = (shortTable!![buffer.position--].toLong() xor tableMask).toInt().toShort()
                        buffer.current =
                            (buffer.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (byteTable!![buffer.position--].toLong() xor tableMask).toInt().toByte()
                        buffer.current =
                            (buffer.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(buffer.current)
                    buffer.previous = buffer.current
                    buffer.count++
                }
            }
            returnValue[0] = builder.toString()
        }

        // Builds a reflective method name from the method name table.
        private fun decodeMethodName(first: Short, second: Byte, third: Short, returnValue: Array<Any?>) {
            // Builds third * 4 + 1 bytes. The first byte is first * 52 + 67, and each later byte
            // subtracts table[position], with position starting at 4 - second * 3.
            val length = third * 4 + 1
            var value = first * 52 + 67
            val table = methodNameTable
            var position = 4 - second * 3
            val bytes = ByteArray(length)
            val last = length - 1
            // Without a table, position moves on by one, and any byte after the first would then
            // throw on table!!.
            if (table == null) {
                value += -position
                position++
            }
            var index = 0
            while (true) {
                bytes[index] = value.toByte()
                val next = index + 1
                if (index == last) {
                    // Each byte becomes one char with a zero high byte.
                    returnValue[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                value += -table!![position]
                position++
                index = next
            }
        }

        /**
         * Creates a [DeviceInfoAndLocation] from [Build.MODEL] and [Build.MANUFACTURER],
         * each with a decoded part removed.
         */
        internal fun make(): DeviceInfoAndLocation {
            val model: String = Build.MODEL
            val threadTime = SystemClock.currentThreadTimeMillis()
            val modelOut = arrayOfNulls<Any>(1)
            // The arguments mix fixed numbers with platform results: the shift depends on the
            // calling thread's id, and the mask on how the thread's CPU time compares with -1.
            decodeText(
                581271790 - Drawable.resolveOpacity(0, 0),
                1235119384 - (ViewConfiguration.getEdgeSlop() shr 16),
                (120 - (Process.myTid() shr 22)).toShort(),
                (1 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)).toByte(),
                KeyEvent.normalizeMetaState(0) - 19,
                modelOut
            )
            // Every occurrence of the decoded string is removed. intern only swaps in the
            // canonical instance, and the result of replace does not depend on which instance is
            // used.
            val deviceModel = model.replace((modelOut[0] as String).intern(), "")
            val manufacturer: String = Build.MANUFACTURER
            val manufacturerOut = arrayOfNulls<Any>(1)
            // Built the same way as the model call, but from other platform results.
            decodeText(
                581271790 - TextUtils.getCapsMode("", 0, 0),
                ExpandableListView.getPackedPositionType(0L) + 1235119384,
                (120 - View.resolveSizeAndState(0, 0, 0)).toShort(),
                (Process.myTid() shr 22).toByte(),
                -19 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                manufacturerOut
            )
            // Removal works the same way as for the model.
            val deviceManufacturer = manufacturer.replace((manufacturerOut[0] as String).intern(), "")
            return DeviceInfoAndLocation(deviceModel, deviceManufacturer)
        }
    }

    /**
     * Requests the location of the device.
     *
     * @param cb the callback used to handle result or error of the location of
     *           the device.
     */
    fun getLocation(cb: Callback) {
        // A ContextProvider is obtained through the factory dispatch, which is given the accessor
        // and its identity hash.
        val accessor = ContextProvider.factory
        val unitOfWork = ContextProvider.Factory.dispatch(
            arrayOf<Any?>(accessor),
            -376602673,
            376602673,
            System.identityHashCode(accessor)
        ) as ContextProvider
        // The context and a forwarding callback are handed to the shared LocationPermissions
        // instance.
        LocationPermissions.shared.withLocationPermission(
            unitOfWork.context(),
            object : Callback {
                // Both outcomes are passed to cb unchanged, including a null success result.
                override fun success(result: Any?) = cb.success(result)
                override fun failure(error: Failure) = cb.failure(error)
            })
    }

    /**
     * This function returns the string representation of the [DeviceInfoAndLocation] object.
     *
     * @return the string representation of the [DeviceInfoAndLocation] object.
     */
    override fun toString(): String {
        // The prefix and separator come from decodeString with fixed seeds; the separator's seed
        // also depends on the sign of the process's elapsed CPU time.
        val prefixOut = arrayOfNulls<Any>(1)
        decodeString("", Gravity.getAbsoluteGravity(0, 0) + 50129, prefixOut)
        val prefix = (prefixOut[0] as String).intern()
        val model = deviceModel
        val elapsedCpuTime = Process.getElapsedCpuTime()
        val separatorOut = arrayOfNulls<Any>(1)
        decodeString(
            "",
            22532 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1),
            separatorOut
        )
        // The result is prefix, model, separator and manufacturer in that order; the trailing ""
        // adds nothing.
        return prefix + model + (separatorOut[0] as String).intern() + deviceManufacturer + ""
    }
}
