// SuspendLambda is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST", "DEPRECATION")

package com.cysafen.cbp.sps.sdk.security

import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import kotlinx.coroutines.CoroutineScope
import protection.DecodeCursor
import protection.ReflectionCache
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Runs an AttestationWorker's attestation as a two-argument coroutine lambda. invoke casts its
 * arguments to a CoroutineScope and a Continuation and passes them to invokeInScope, which builds
 * a fresh instance through create and runs invokeSuspend with Result.success(Unit) straight away;
 * with label 0 that calls AttestationWorker.runAttestation and returns Unit. create, invoke,
 * invokeSuspend, invokeInScope and decodeString advance shared companion counters modulo 128, and
 * a counter sum's parity picks a branch. decodeString and decodeName build text at run time, using
 * methods found by reflection and cached in ReflectionCache.methods.
 */
class AttestationWorker6(
    @JvmField val worker: AttestationWorker,
    continuation: Continuation<in AttestationWorker6>?
) : SuspendLambda(2, continuation as Continuation<Any?>?), (Any?, Any?) -> Any? {

    /**
     * State index read by invokeSuspend: 0 runs the attestation, and any other value ends in an
     * IllegalStateException.
     */
    @JvmField
    var label: Int = 0

    /**
     * Returns a new instance that shares worker but is bound to completion, so each start gets its
     * own label; value is ignored. The parity of callTick + 91 decides between returning it and
     * throwing NullPointerException.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = AttestationWorker6(worker, completion as Continuation<in AttestationWorker6>)
        val step = callTick + 91
        callTock = step % 128
        if (step % 2 != 0) {
            return lambda as Continuation<Unit>
        }
        throw NullPointerException()
    }

    /**
     * A ClassCastException follows if p1 is not a CoroutineScope or p2 is not a Continuation. On
     * an even sum the work still runs before the NullPointerException is thrown, so its result is
     * dropped.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val step = callTick + 23
        callTock = step % 128
        val scope = p1 as CoroutineScope
        val continuation = p2 as Continuation<Unit>
        if (step % 2 != 0) {
            return invokeInScope(scope, continuation)
        }
        invokeInScope(scope, continuation)
        throw NullPointerException()
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val step = callTick + 37
        callTock = step % 128
        if (step % 2 != 0) {
            if (label == 0) {
                // getOrThrow rethrows a failure passed in as the resumed result before any work
                // starts.
                result.getOrThrow()
                // Any Exception from the attestation ends the call with Unit, the same as success,
                // so callers can't tell the two apart; Errors still propagate.
                try {
                    AttestationWorker.runAttestation(worker)
                } catch (e: Exception) {
                    return Unit
                }
                val next = callTick + 41
                callTock = next % 128
                return Unit
            }
            // A label other than 0 gets a message built by decodeString, with an offset derived
            // from the touch slop, and fails.
            val offset = 127 - (ViewConfiguration.getTouchSlop() shr 8)
            val out = arrayOfNulls<Any>(1)
            decodeString(null, "", null, offset, out)
            val message = (out[0] as String).intern()
            throw IllegalStateException(message)
        }
        throw NullPointerException()
    }

    fun invokeInScope(scope: CoroutineScope, continuation: Continuation<in Unit>): Any? {
        val step = callTick + 25
        callTock = step % 128
        // No suspension happens here: invokeSuspend either returns Unit or throws, so the
        // attestation finishes within this call.
        val result = (create(scope, continuation) as AttestationWorker6).invokeSuspend(Result.success(Unit))
        // Here callTock feeds callTick, the reverse of the other methods.
        val next = callTock + 97
        callTick = next % 128
        return result
    }

    companion object {
        private var encodedNames: ByteArray? = null
        private var nameSeed: Int = 0

        /**
         * Kotlin runs companion initialisers in textual order, so this runs after encodedNames and
         * nameSeed are set. If it were placed above them, their initial values would overwrite
         * what initEncodedNames assigns.
         */
        init {
            initEncodedNames()
        }

        // Counters driving the opaque branch checks.
        private var decodeTick: Int = 0
        private var decodeTock: Int = 1
        /**
         * Shared by all instances; each update reduces a non-negative sum modulo 128, which keeps
         * the values in 0..127.
         */
        private var callTick: Int = 0
        private var callTock: Int = 1

        /**
         * Passed through a reflected method in decodeString to get the key that is subtracted from
         * every decoded char.
         */
        private var cipherKey: Int = -225359494
        /**
         * A true useBytes selects the bytesText source; otherwise a true useChars selects text,
         * and when both are false indexTable is used.
         */
        private var useChars: Boolean = true
        private var useBytes: Boolean = true
        private var alphabet: CharArray? = CharArray(0)

        @JvmStatic
        fun initEncodedNames() {
            encodedNames = byteArrayOf()
            nameSeed = 154
        }

        // Rebuilds an obfuscated string into out[0].
        private fun decodeString(text: String?, bytesText: String?, indexTable: IntArray?, offset: Int, out: Array<Any?>) {
            var bytes: ByteArray? = null
            if (bytesText != null) {
                val step = decodeTick + 27
                decodeTock = step % 128
                // ISO-8859-1 turns each char below 256 into one byte with the same low eight bits.
                if (step % 2 == 0) {
                    bytesText.toByteArray(Charsets.ISO_8859_1)
                    throw NullPointerException()
                }
                bytes = bytesText.toByteArray(Charsets.ISO_8859_1)
            }
            var chars: CharArray? = null
            if (text != null) {
                val step = decodeTock + 97
                decodeTick = step % 128
                if (step % 2 != 0) {
                    text.toCharArray()
                    throw NullPointerException()
                }
                chars = text.toCharArray()
            }
            val cursor = DecodeCursor()
            var table = alphabet
            // Each alphabet symbol is replaced by the char that a reflected static method returns
            // for its code, so table holds the mapped alphabet the loops below index into.
            if (table != null) {
                val decoded = CharArray(table.size)
                for (index in table.indices) {
                    val symbol = table[index]
                    val value = try {
                        val arguments = arrayOf<Any?>(symbol.code)
                        val map = ReflectionCache.methods
                        // The method is looked up only on a cache miss and is then stored under a
                        // fixed key, so later calls reuse it.
                        var method: Any? = map[1195193080]
                        if (method == null) {
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            method = (ReflectionCache.loadClass(
                                8 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
                                65 - View.resolveSize(0, 0),
                                (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                            map[1195193080] = method
                        }
                        (method as Method).invoke(null, *arguments) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps exceptions thrown by the target, so the cause is
                        // rethrown to surface the original one.
                        throw e.cause ?: e
                    }
                    decoded[index] = value
                }
                val step = decodeTock + 39
                decodeTick = step % 128
                table = decoded
            }
            // The key comes from cipherKey through another reflected method, whose name is built
            // by decodeName.
            val key = try {
                val arguments = arrayOf<Any?>(cipherKey)
                val map = ReflectionCache.methods
                var method: Any? = map[-1006405510]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 9,
                        (ViewConfiguration.getKeyRepeatDelay() shr 16) + 90,
                        (TextUtils.getTrimmedLength("") + 44116).toChar()
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 0, name)
                    method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    map[-1006405510] = method
                }
                (method as Method).invoke(null, *arguments) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            if (!useBytes) {
                if (!useChars) {
                    // The !! raises NullPointerException if indexTable is null on this path.
                    val result = CharArray(indexTable!!.size)
                    cursor.length = result.size
                    cursor.index = 0
                    while (true) {
                        var position = cursor.index
                        var limit = cursor.length
                        if (position >= limit) {
                            out[0] = String(result)
                            return
                        }
                        val step = decodeTick + 105
                        decodeTock = step % 128
                        // The source is read from the end: with length 3, position 0 reads entry 2
                        // and position 2 reads entry 0. Each entry minus offset indexes table, and
                        // key is subtracted from the resulting char code.
                        limit--
                        result[position] = (table!![indexTable[limit - position] - offset].code - key).toChar()
                        position++
                        cursor.index = position
                    }
                }
                // Same reversed walk over text; an entry minus offset that falls outside table
                // raises ArrayIndexOutOfBoundsException.
                val result = CharArray(chars!!.size)
                cursor.length = result.size
                cursor.index = 0
                val step = decodeTick + 73
                decodeTock = step % 128
                while (true) {
                    val position = cursor.index
                    var limit = cursor.length
                    if (position >= limit) {
                        out[0] = String(result)
                        return
                    }
                    limit--
                    result[position] = (table!![chars[limit - position].code - offset].code - key).toChar()
                    // cursor.index is not written in this loop body, so the loop moves on only
                    // through the reflected call that receives the cursor twice.
                    try {
                        val arguments = arrayOf<Any?>(cursor, cursor)
                        val map = ReflectionCache.methods
                        var method: Any? = map[-1511805246]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                KeyEvent.normalizeMetaState(0) + 9,
                                (ViewConfiguration.getFadingEdgeLength() shr 16) + 468,
                                ExpandableListView.getPackedPositionGroup(0L).toChar()
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeName(0, 0, 1, name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            map[-1511805246] = method
                        }
                        (method as Method).invoke(null, *arguments)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // Bytes are signed, so a stored value of 200 reads as -56 before offset is added.
            val result = CharArray(bytes!!.size)
            cursor.length = result.size
            cursor.index = 0
            while (true) {
                val position = cursor.index
                var limit = cursor.length
                if (position >= limit) {
                    out[0] = String(result)
                    return
                }
                val step = decodeTick + 125
                decodeTock = step % 128
                limit--
                result[position] = (table!![bytes[limit - position] + offset].code - key).toChar()
                // The same cursor handling as the text path, using the same cache key.
                try {
                    val arguments = arrayOf<Any?>(cursor, cursor)
                    val map = ReflectionCache.methods
                    var method: Any? = map[-1511805246]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            9 - View.MeasureSpec.getMode(0),
                            (ViewConfiguration.getScrollBarSize() shr 8) + 468,
                            TextUtils.indexOf("", "", 0).toChar()
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 1, name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        map[-1511805246] = method
                    }
                    (method as Method).invoke(null, *arguments)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }

        // Rebuilds a method name from encodedNames into out[0].
        private fun decodeName(first: Byte, second: Byte, third: Byte, out: Array<Any?>) {
            // length is 1 - 2 * first, so a first of 0 gives one byte, and the loop returns after
            // writing the seed without indexing encodedNames.
            var value = third * 3 + 98
            val length = 1 - first * 2
            var source = second * 2 + 4
            val encoded = encodedNames
            val result = ByteArray(length)
            var index = -1
            val last = length - 1
            if (encoded == null) {
                // Taken only when encodedNames is null; the read position moves by one and the
                // seed is mirrored against last.
                source++
                value = last + -value
            }
            while (true) {
                index++
                result[index] = value.toByte()
                if (index == last) {
                    // Each byte becomes the char with the same low eight bits.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                // Each later byte is the previous value minus the next encoded byte. With seed v
                // and encoded bytes a and b, the output is v, v-a and v-a-b, each cut to eight
                // bits.
                val next = encoded!![source]
                source++
                value += -next
            }
        }
    }
}
