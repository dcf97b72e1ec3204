/*
 * Wraps a bound call to EntryPoints.refund as a ten-argument function object. Callers use invoke,
 * which forwards every argument to refund2, which casts the bound receiver and calls refund. The
 * name and signature given to the FunctionReferenceImpl superclass are built when each instance is
 * constructed: decryptString runs a 16-round Feistel transform over pairs of ints, and decodeBytes
 * turns seed values plus a byte table into method names. Both rely on companion state that the
 * companion init sets up before any constructor runs. Methods it resolves by reflection are kept
 * in ReflectionCache.methodCache.
 */
package com.cysafen.cbp.sps.sdk

import android.app.Activity
import android.graphics.Color
import android.media.AudioTrack
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.CardType
import com.cysafen.cbp.sps.sdk.common.KernelName
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import com.cysafen.cbp.sps.sdk.entryPoint.EntryPoints
import protection.CipherState2
import protection.ReflectionCache
import java.lang.reflect.Method
import java.util.HashMap
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The superclass receives arity 10, the bound receiver, EntryPoints as owner, a decoded name and
 * signature, and flags 0. pickName and pickSignature decrypt again on every construction, and
 * intern makes repeated results share one String instance.
 */
class RefundReference constructor(receiver: Any) :
    FunctionReferenceImpl(
        10,
        receiver,
        EntryPoints::class.java,
        pickName(),
        pickSignature(),
        0,
    ),
    Function10<Callback, TransactionOutcome, CardReaderDisplayDelegate, Activity, Int?, String?, HashMap<String, String>, String?, KernelName?, CardType, Any?> {
    /**
     * Entry point for Function10 callers. It adds nothing to refund2's behaviour beyond the
     * counter updates around the call, and its Unit result is what reaches callers as Any?.
     */
    override fun invoke(
        callback: Callback,
        transaction: TransactionOutcome,
        displayDelegate: CardReaderDisplayDelegate,
        activity: Activity,
        userId: Int?,
        contextId: String?,
        metadata: HashMap<String, String>,
        location: String?,
        preferredKernel: KernelName?,
        preferredCardType: CardType,
    ) {
        // guardToggle and guardCounter live in the companion, so all instances share them. They
        // advance modulo 128 with no synchronisation around the delegated call.
        val step = guardToggle + 89
        guardCounter = step % 128
        refund2(callback, transaction, displayDelegate, activity, userId, contextId, metadata, location, preferredKernel, preferredCardType)
        val nextStep = guardCounter + 79
        guardToggle = nextStep % 128
        if (nextStep % 2 == 0) {
            val trap = 46 / 0
        }
    }

    /**
     * The `as EntryPoints` cast below throws ClassCastException if this reference was built with a
     * receiver of another type. Arguments are passed to refund in the same order they arrive.
     */
    fun refund2(
        callback: Callback,
        transaction: TransactionOutcome,
        cardDisplay: CardReaderDisplayDelegate,
        activity: Activity,
        userId: Int?,
        contextId: String?,
        metadata: HashMap<String, String>,
        location: String?,
        kernelName: KernelName?,
        preferredCardType: CardType,
    ) {
        val step = guardToggle + 97
        guardCounter = step % 128
        (receiver as EntryPoints).refund(
            callback,
            transaction,
            cardDisplay,
            activity,
            userId,
            contextId,
            metadata,
            location,
            kernelName,
            preferredCardType,
        )
        val nextStep = guardToggle + 73
        guardCounter = nextStep % 128
    }

    /**
     * State here is shared by every RefundReference. The init block runs before the first
     * constructor call, so pickName and pickSignature always see initialised tables.
     */
    companion object {
        /**
         * Byte table read by decodeBytes as successive increments to a running value. It is null
         * until initData runs.
         */
        private var encodedStrings: ByteArray? = null
        private var stringKey: Int = 0
        private var dispatchCursor: Int = 0
        private var dispatchCursorAlt: Int = 1
        private var guardCounter: Int = 0
        private var guardToggle: Int = 1
        /**
         * Source of both the round table and the key table in decryptString. When null, the
         * reflective mapping step for that table is skipped.
         */
        private var intTable: IntArray? = intArrayOf()

        /**
         * initData runs first so encodedStrings is set before any decoding. The cursors and
         * counters are then reset to fixed starting values.
         */
        init {
            initData()
            dispatchCursor = 0
            dispatchCursorAlt = 1
            guardCounter = 0
            guardToggle = 1
            intTable = intArrayOf()
        }

        /**
         * Decodes the name handed to the superclass. The second argument to decryptString is the
         * character count kept from the decoded output.
         */
        private fun pickName(): String {
            val key = intArrayOf()
            val start = TextUtils.getOffsetAfter("", 0) + 6
            val out = arrayOfNulls<Any>(1)
            decryptString(key, start, out)
            return (out[0] as String).intern()
        }

        private fun pickSignature(): String {
            val key = intArrayOf()
            val minVolume = AudioTrack.getMinVolume()
            // The requested length is 347 minus the sign of AudioTrack.getMinVolume(). A minimum
            // volume of 0.0 gives exactly 347.
            val start = 347 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
            val out = arrayOfNulls<Any>(1)
            decryptString(key, start, out)
            return (out[0] as String).intern()
        }

        // Deciphers the given blocks and stores the first `length` characters as a String in out[0].
        private fun decryptString(
            input: IntArray,
            length: Int,
            out: Array<Any?>,
        ) {
            // Holds the left and right 32-bit halves and the block position for one decryption. It
            // is created per call, so calls do not share cipher state.
            val cipher = CipherState2()
            val block = CharArray(4)
            // Each input int yields two chars, so decoded is twice the input length.
            val decoded = CharArray(input.size * 2)
            var table = intTable
            var error: Throwable? = null
            // A labelled single-pass do-while. Any reflective failure does break@decode, skipping
            // the output and falling through to the rethrow at the end.
            decode@ do {
                // Each table entry is replaced by the int returned from a static method resolved
                // by reflection. The mapped copy replaces the local reference only, leaving
                // intTable unchanged.
                if (table != null) {
                    val source = table
                    val cursor = dispatchCursorAlt
                    val step = cursor + 91
                    dispatchCursor = step % 128
                    val sourceSize = source.size
                    val mapped = IntArray(sourceSize)
                    val nextStep = cursor + 85
                    dispatchCursor = nextStep % 128
                    for (index in 0 until sourceSize) {
                        val value = source[index]
                        val result: Int =
                            try {
                                val args = arrayOf<Any?>(value)
                                val cache = ReflectionCache.methodCache
                                // The method is resolved only on a cache miss and then stored, so
                                // later entries and later calls reuse it. The key table mapping
                                // below looks up the same key and so shares this method.
                                var method = cache[-1007388613]
                                if (method == null) {
                                    val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                                    val owner =
                                        ReflectionCache.resolveClass(
                                            8 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
                                            90 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                            (TextUtils.getCapsMode("", 0, 0) + 44116).toChar(),
                                        ) as Class<*>
                                    val seed: Byte = 0
                                    val methodName = arrayOfNulls<Any>(1)
                                    // With lengthSeed 0, decodeBytes builds a one-byte name. Its
                                    // loop stops before reading encodedStrings, so only the start
                                    // value 122 - 19*3 is used.
                                    decodeBytes(seed.toShort(), seed, (seed.toInt() or 0x13).toByte().toShort(), methodName)
                                    method = owner.getMethod(methodName[0] as String, Integer.TYPE)
                                    cache[-1007388613] = method
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (throwable: Throwable) {
                                error = throwable
                                break@decode
                            }
                        mapped[index] = result
                    }
                    table = mapped
                }
                val tableSize = table!!.size
                // keys is sized to the mapped round table. The rounds index keys[0..15] and the
                // final step uses keys[16] and keys[17], so at least 18 entries are required.
                val keys = IntArray(tableSize)
                var keyTable = intTable
                if (keyTable != null) {
                    val source = keyTable
                    val keyCount = source.size
                    val mapped = IntArray(keyCount)
                    for (index in 0 until keyCount) {
                        val value = source[index]
                        val result: Int =
                            try {
                                val args = arrayOf<Any?>(value)
                                val cache = ReflectionCache.methodCache
                                var method = cache[-1007388613]
                                if (method == null) {
                                    val owner =
                                        ReflectionCache.resolveClass(
                                            8 - TextUtils.indexOf("", '0', 0),
                                            90 - Gravity.getAbsoluteGravity(0, 0),
                                            (44116 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toChar(),
                                        ) as Class<*>
                                    val seed: Byte = 0
                                    val methodName = arrayOfNulls<Any>(1)
                                    decodeBytes(seed.toShort(), seed, (seed.toInt() or 0x13).toByte().toShort(), methodName)
                                    method = owner.getMethod(methodName[0] as String, Integer.TYPE)
                                    cache[-1007388613] = method
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (throwable: Throwable) {
                                error = throwable
                                break@decode
                            }
                        mapped[index] = result
                    }
                    keyTable = mapped
                }
                // Both tables are mapped from intTable, so keyTable has at least tableSize entries
                // to copy.
                System.arraycopy(keyTable, 0, keys, 0, tableSize)
                // The loop below runs while position < input.size. Within this method, position
                // changes only through the reflective call made after each block.
                cipher.position = 0
                while (true) {
                    var offset = cipher.position
                    if (offset < input.size) {
                        val step = dispatchCursor + 31
                        dispatchCursorAlt = step % 128
                        // Two consecutive ints form one 64-bit block, split into four 16-bit
                        // chars. For example, input 0x00010002 gives block[0] = 1 and block[1] =
                        // 2, and left is rebuilt as 0x00010002.
                        block[0] = (input[offset] shr 16).toChar()
                        block[1] = input[offset].toChar()
                        block[2] = (input[offset + 1] shr 16).toChar()
                        offset++
                        block[3] = input[offset].toChar()
                        cipher.left = (block[0].code shl 16) + block[1].code
                        cipher.right = (block[2].code shl 16) + block[3].code
                        // permuteKey is applied once before the rounds and once after each block,
                        // so the key schedule differs from block to block.
                        CipherState2.permuteKey(keys)
                        // Each round XORs the left half with its round key and derives the new
                        // right half reflectively from the mixed value. The halves then swap, so
                        // left takes the old right.
                        for (round in 0 until 16) {
                            cipher.left = cipher.left xor keys[round]
                            val mixed = CipherState2.mix(cipher.left)
                            val roundResult: Int =
                                try {
                                    val args = arrayOf<Any?>(cipher, mixed, cipher, cipher)
                                    val cache = ReflectionCache.methodCache
                                    var method = cache[511077161]
                                    if (method == null) {
                                        // Color.rgb(0, 0, 0) is 0xFF000000, which is -16777216, so
                                        // classId here evaluates to 9.
                                        val classId = -16777207 - Color.rgb(0, 0, 0)
                                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                                        val owner =
                                            ReflectionCache.resolveClass(
                                                classId,
                                                (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 458,
                                                (35171 - View.MeasureSpec.getSize(0)).toChar(),
                                            ) as Class<*>
                                        val seed: Byte = 0
                                        val methodName = arrayOfNulls<Any>(1)
                                        decodeBytes(seed.toShort(), seed, seed.toShort(), methodName)
                                        method =
                                            owner.getMethod(
                                                methodName[0] as String,
                                                Any::class.java,
                                                Integer.TYPE,
                                                Any::class.java,
                                                Any::class.java,
                                            )
                                        cache[511077161] = method
                                    }
                                    (method as Method).invoke(null, *args) as Int
                                } catch (throwable: Throwable) {
                                    error = throwable
                                    break@decode
                                }
                            cipher.left = cipher.right
                            cipher.right = roundResult
                        }
                        // Undoes the swap from the last round, then whitens right with keys[16]
                        // and left with keys[17].
                        val previousLeft = cipher.left
                        cipher.left = cipher.right
                        val newLeft = cipher.left
                        cipher.right = previousLeft
                        val finalRight = previousLeft xor keys[16]
                        cipher.right = finalRight
                        val finalLeft = newLeft xor keys[17]
                        cipher.left = finalLeft
                        // Each 32-bit half becomes two chars, high half first, left before right.
                        block[0] = (finalLeft ushr 16).toChar()
                        block[1] = finalLeft.toChar()
                        block[2] = (finalRight ushr 16).toChar()
                        block[3] = finalRight.toChar()
                        CipherState2.permuteKey(keys)
                        val position = cipher.position
                        // position counts ints, so the output slot is position * 2, matching two
                        // chars per int.
                        decoded[position * 2] = block[0]
                        decoded[(position * 2) + 1] = block[1]
                        decoded[(position * 2) + 2] = block[2]
                        decoded[(position * 2) + 3] = block[3]
                        // Called with the cipher state after every block and its return value
                        // ignored. It is the only step here that can advance position so the loop
                        // ends.
                        try {
                            val args = arrayOf<Any?>(cipher, cipher)
                            val cache = ReflectionCache.methodCache
                            var method = cache[-1223373626]
                            if (method == null) {
                                val owner =
                                    ReflectionCache.resolveClass(
                                        Color.argb(0, 0, 0, 0) + 8,
                                        443 - (ViewConfiguration.getPressedStateDuration() shr 16),
                                        (20096 - TextUtils.indexOf("", '0')).toChar(),
                                    ) as Class<*>
                                val seed: Byte = 0
                                val methodName = arrayOfNulls<Any>(1)
                                decodeBytes(seed.toShort(), seed, (seed.toInt() or 0x12).toByte().toShort(), methodName)
                                method =
                                    owner.getMethod(
                                        methodName[0] as String,
                                        Any::class.java,
                                        Any::class.java,
                                    )
                                cache[-1223373626] = method
                            }
                            (method as Method).invoke(null, *args)
                        } catch (throwable: Throwable) {
                            error = throwable
                            break@decode
                        }
                        continue
                    }
                    // Only the first length chars are kept, so trailing decoded chars are dropped.
                    out[0] = String(decoded, 0, length)
                    return
                }
            } while (false)
            // Method.invoke wraps exceptions thrown by the target in InvocationTargetException.
            // Rethrowing the cause surfaces the original exception, and the throwable itself is
            // thrown when there is no cause.
            val failure = error!!
            val cause = failure.cause
            if (cause != null) {
                throw cause
            }
            throw failure
        }

        @JvmStatic
        @Suppress(
            "DEPRECATION_ERROR",
            "DEPRECATION",
        )
        /**
         * Builds a byte string from a running sum: a start value, then successive bytes of
         * encodedStrings added to it.
         */
        private fun decodeBytes(
            offsetSeed: Short,
            lengthSeed: Byte,
            valueSeed: Short,
            dst: Array<Any?>,
        ) {
            // The seeds set the table offset (4 - 2*offsetSeed), the start value (122 -
            // 3*valueSeed) and the length (1 - 2*lengthSeed). All-zero seeds give offset 4, start
            // 122 and one byte.
            var sourceIndex: Int = 4 - offsetSeed * 2
            var current: Int = 122 - valueSeed * 3
            val size = 1 - lengthSeed * 2
            val source = encodedStrings
            val bytes = ByteArray(size)
            val last = size - 1
            // With no table, the start value absorbs the offset once and the offset moves forward
            // by one.
            if (source == null) {
                current += sourceIndex
                sourceIndex++
            }
            var index = 0
            // Each pass stores the current value and stops at the last slot before reading the
            // table. A one-byte result therefore never touches encodedStrings.
            while (true) {
                bytes[index] = current.toByte()
                if (index == last) break
                val byteValue = source!![sourceIndex]
                index++
                current += byteValue.toInt()
                sourceIndex++
            }

            // The deprecated String(byte[], hibyte) constructor sets each char's high byte to 0
            // and its low byte to the stored byte. That is why the deprecation warnings are
            // suppressed above.
            dst[0] = java.lang.String(bytes, 0) as String
        }

        @JvmStatic
        fun initData() {
            encodedStrings = byteArrayOf()
            stringKey = 143
        }
    }
}
