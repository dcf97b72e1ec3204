/*
 * Wraps a three-argument call to EntryPoints.updateConfig as a Kotlin function reference bound to
 * a mediator object, so invoking it forwards the callback, number and text to that receiver. The
 * reference's method name and signature are not stored as literals: the companion rebuilds them at
 * construction through decrypt, which runs a pair-wise grid cipher over an alphabet and then XORs
 * every character with a fixed mask. Helper methods used by the cipher are found by reflection and
 * cached by integer key in ReflectionCache.methods. The companion also keeps modulo-128 counters
 * that each call advances.
 */
package com.cysafen.cbp.sps.sdk

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.entryPoint.EntryPoints
import e.CipherState3
import e.ReflectionCache
import java.lang.reflect.Method
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to [EntryPoints.updateConfig].
 */
class SoftPOS7(mediator: Any?) : FunctionReferenceImpl(3, mediator, EntryPoints::class.java, methodName(), methodSignature(),
    0
), Function3<Callback, Int?, String?, Any?> {
    /**
     * Entry point of Function3; the counters are stepped before and after delegating, and the
     * declared Any? result is Unit.
     */
    override fun invoke(callback: Callback, value: Int?, text: String?) {
        val before = callStep + 5
        callCounter = before % 128
        updateConfig2(callback, value, text)
        val after = callStep + 25
        callCounter = after % 128
    }

    /**
     * Casts the bound receiver to EntryPoints, so a mediator of another type fails here with
     * ClassCastException; the parity of callStep + 83 selects the path.
     */
    fun updateConfig2(callback: Callback, value: Int?, text: String?) {
        val step = callStep + 83
        callCounter = step % 128
        if (step % 2 == 0) {
            (receiver as EntryPoints).updateConfig(callback, value, text)
            return
        }
        (receiver as EntryPoints).updateConfig(callback, value, text)
        throw NullPointerException()
    }

    companion object {
        private var keyBytes: ByteArray? = null
        private var keyBase = 0

        /**
         * Companion initialization runs in declaration order, so initKey executes after keyBytes
         * and keyBase get their defaults but before the counters below are assigned; anything it
         * wrote to those counters would be overwritten.
         */
        init {
            initKey()
        }

        private var decryptCounter = 0
        private var decryptParity = 1
        private var callCounter = 0
        private var callStep = 1
        /**
         * widthSeed and alphabetTable are only inputs to the reflected mapping in decrypt; their
         * mapped forms are rebuilt on every call and never stored back.
         */
        private var widthSeed = '\uC95E'
        private var alphabetTable: CharArray? = charArrayOf()

        @JvmStatic
        fun initKey() {
            // decodeName reads this array as the successive amounts subtracted for each output
            // byte after the first.
            keyBytes = byteArrayOf()
            keyBase = 193
        }

        /**
         * Runs while the super-constructor arguments are evaluated, so every construction decodes
         * the name again; intern returns the pooled instance of the decoded text.
         */
        private fun methodName(): String {
            val result = arrayOfNulls<Any>(1)
            decrypt(12, 9, "", result)
            return (result[0] as String).intern()
        }

        private fun methodSignature(): String {
            val result = arrayOfNulls<Any>(1)
            decrypt(96, 36, "", result)
            return (result[0] as String).intern()
        }

        /**
         * Decodes an obfuscated string with a digraph table cipher; the table
         * and the helper methods are resolved by reflection.
         */
        private fun decrypt(length: Int, shift: Byte, input: String?, result: Array<Any?>) {
            // These counter updates are kept modulo 128 and never feed into the decoded text.
            var counter = decryptCounter
            val step = counter + 51
            decryptParity = step % 128
            val chars: CharArray?
            if (input != null) {
                counter += 27
                decryptParity = counter % 128
                chars = input.toCharArray()
            } else {
                chars = null
            }
            // Working state shared with the reflected helpers: the current index, the current
            // pair, and the row and column fields read back after the column lookup.
            val state = CipherState3()
            var alphabet = alphabetTable
            // Each alphabet character is passed through the same reflected Int-to-Char method; a
            // null table skips this step and leaves alphabet null.
            if (alphabet != null) {
                val size = alphabet.size
                val decoded = CharArray(size)
                for (i in 0 until size) {
                    val mapped: Char
                    try {
                        val args = arrayOf<Any?>(alphabet[i].code)
                        val cache = ReflectionCache.methods
                        // The Method is resolved once per process: class lookup, name decoding and
                        // getMethod run only while the cache has no entry for this key.
                        var method = cache[-163801622]
                        if (method == null) {
                            val owner = ReflectionCache.findClass(9, 576, '\u0000') as Class<*>
                            // The lookup name comes from keyBase: its low three bits become the
                            // seed, and that value minus one becomes both the offset and the size
                            // passed to decodeName.
                            val nameKey = (keyBase and 7).toByte()
                            val nameOffset = (nameKey - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(nameKey.toShort(), nameOffset.toShort(), nameOffset, name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                            cache[-163801622] = method
                        }
                        mapped = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Unwraps InvocationTargetException so the helper's own exception
                        // propagates; lookup failures without a cause are rethrown unchanged.
                        throw e.cause ?: e
                    }
                    decoded[i] = mapped
                }
                alphabet = decoded
            }
            // width is the grid's row length: an index row * w + col addresses the alphabet as a
            // table w characters wide.
            val width: Char
            try {
                val args = arrayOf<Any?>(widthSeed.code)
                val cache = ReflectionCache.methods
                var method = cache[-163801622]
                if (method == null) {
                    val owner = ReflectionCache.findClass(9, 576, '\u0000') as Class<*>
                    val nameKey = (keyBase and 7).toByte()
                    val nameOffset = (nameKey - 1).toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeName(nameKey.toShort(), nameOffset.toShort(), nameOffset, name)
                    method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                    cache[-163801622] = method
                }
                width = (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val w = width.code
            val out = CharArray(length)
            val end: Int
            // An odd length leaves one unpaired last character, decoded by subtracting shift
            // alone; for example, length 9 places it at index 8, and the pairs cover 0 through 7.
            if (length % 2 != 0) {
                end = length - 1
                out[end] = (chars!![end].code - shift).toChar()
            } else {
                end = length
            }
            if (end > 1) {
                val loopStep = decryptParity + 3
                decryptCounter = loopStep % 128
                state.index = 0
                while (true) {
                    val pos = state.index
                    if (pos >= end) {
                        break
                    }
                    val first = chars!![pos]
                    state.first = first
                    val second = chars[pos + 1]
                    state.second = second
                    // A doubled pair is not looked up in the grid; both characters are just
                    // shifted down by shift.
                    if (first == second) {
                        val pairStep = decryptCounter + 95
                        decryptParity = pairStep % 128
                        out[pos] = (first.code - shift).toChar()
                        out[pos + 1] = (second.code - shift).toChar()
                    } else {
                        val column: Int
                        try {
                            val args = arrayOf<Any?>(
                                state, state, w, state, state, w, state,
                                state, w, state, state, w, state
                            )
                            val cache = ReflectionCache.methods
                            var method = cache[-2131731499]
                            if (method == null) {
                                // This helper takes thirteen parameters, with the int width at
                                // every third position and state everywhere else.
                                val owner = ReflectionCache.findClass(9, 299, '\u0000') as Class<*>
                                val nameKey: Byte = 0
                                val name = arrayOfNulls<Any>(1)
                                decodeName(nameKey.toShort(), nameKey.toShort(), nameKey, name)
                                val intType = Int::class.javaPrimitiveType
                                val types = arrayOf<Class<*>?>(
                                    Any::class.java, Any::class.java, intType,
                                    Any::class.java, Any::class.java, intType,
                                    Any::class.java, Any::class.java, intType,
                                    Any::class.java, Any::class.java, intType,
                                    Any::class.java
                                )
                                method = owner.getMethod(name[0] as String, *types)
                                cache[-2131731499] = method
                            }
                            // The returned column is compared with state.col2, and row1, row2 and
                            // col1 are read from state afterwards, so this call must come before
                            // any of those reads.
                            column = (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val col2 = state.col2
                        // Same column: the first output uses the index the second helper returns,
                        // the second output uses row2 * w + col2.
                        if (column == col2) {
                            // Both characters share a column.
                            val sameColumn: Int
                            try {
                                val args = arrayOf<Any?>(
                                    state, state, w, w, state, state,
                                    w, w, state, w, state
                                )
                                val cache = ReflectionCache.methods
                                var method = cache[821260571]
                                if (method == null) {
                                    val owner = ReflectionCache.findClass(8, 49, '\u0000') as Class<*>
                                    val intType = Int::class.javaPrimitiveType
                                    val types = arrayOf<Class<*>?>(
                                        Any::class.java, Any::class.java, intType, intType,
                                        Any::class.java, Any::class.java, intType, intType,
                                        Any::class.java, intType, Any::class.java
                                    )
                                    method = owner.getMethod("", *types)
                                    cache[821260571] = method
                                }
                                sameColumn = (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val target = state.row2 * w + state.col2
                            val index = state.index
                            out[index] = alphabet!![sameColumn]
                            out[index + 1] = alphabet[target]
                        } else {
                            val row1 = state.row1
                            val row2 = state.row2
                            if (row1 == row2) {
                                // Both characters share a row.
                                state.col1 = (state.col1 + w - 1) % w
                                val newCol1 = state.col1
                                state.col2 = (col2 + w - 1) % w
                                val newCol2 = state.col2
                                val index = state.index
                                out[index] = alphabet!![row1 * w + newCol1]
                                out[index + 1] = alphabet[row2 * w + newCol2]
                            } else {
                                // Different row and column: the columns are swapped,
                                // rectangle-style; with w = 5, row1 = 1, col1 = 3, row2 = 2, col2
                                // = 0, the outputs are alphabet[5] and alphabet[13].
                                val target = row2 * w + state.col1
                                val index = state.index
                                out[index] = alphabet!![row1 * w + col2]
                                out[index + 1] = alphabet[target]
                            }
                        }
                    }
                    // Advances by a whole pair, which needs an even end; the odd-length split
                    // above ensures that, so pos + 1 stays below end.
                    state.index += 2
                }
            }
            // The XOR runs over all length characters, including the unpaired last one, after the
            // pair step has filled them.
            for (i in 0 until length) {
                out[i] = (out[i].code xor 0x359a).toChar()
            }
            val text = String(out)
            val doneStep = decryptCounter + 5
            decryptParity = doneStep % 128
            // The text is handed back through the single-slot array rather than a return value.
            result[0] = text
        }

        /**
         * Derives a reflectively looked-up method name from the key bytes.
         */
        private fun decodeName(seed: Short, offset: Short, size: Byte, result: Array<Any?>) {
            // Builds length = 1 - size * 4 bytes, starting from 111 - seed * 9 and subtracting
            // key[index] for each further byte, with index starting at 4 - offset * 3; for
            // example, size -1 yields 5 bytes using four key entries from index onward.
            val key = keyBytes
            var index = 4 - offset * 3
            var value = 111 - seed * 9
            val length = 1 - size * 4
            val out = ByteArray(length)
            val last = length - 1
            var pos: Int
            if (key == null) {
                val start = index
                index++
                value = start + -last
                pos = 0
            } else {
                pos = 0
            }
            while (true) {
                // Only the low 8 bits of the running value are stored, so it may wrap freely past
                // the byte range.
                out[pos] = value.toByte()
                if (pos == last) {
                    // ISO-8859-1 maps each byte to the char of the same value, 0 to 255, so the
                    // name has exactly length characters.
                    result[0] = String(out, Charsets.ISO_8859_1)
                    return
                }
                val delta = key!![index]
                pos++
                index++
                value += -delta
            }
        }
    }
}
