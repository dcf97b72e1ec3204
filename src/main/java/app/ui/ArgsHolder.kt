/*
 * Wraps a NavRoute payload as navigation arguments and converts it to and from an Android Bundle.
 * toBundle writes the payload under a key built at runtime, using putParcelable or putSerializable
 * depending on which interface NavRoute implements. fromBundle reads that key back and rebuilds
 * the holder. Keys and error messages come from decodeString and decodeChars, which work from the
 * companion's tables and cipher keys.
 */
package app.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class ArgsHolder(val payload: NavRoute) : NavArgs {

    /**
     * @see fromBundle
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a NavRoute implementing both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(NavRoute::class.java)) {
            result.putParcelable(decodeString(-868823446, 509591746, -5, -82, 8).intern(), this.payload as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(NavRoute::class.java)) {
            result.putSerializable(decodeString(-868823446, 509591746, -5, -82, 8).intern(), this.payload as Serializable)
        } else {
            // Reached only when NavRoute implements neither interface; the message is the class
            // name followed by a decoded suffix.
            throw UnsupportedOperationException(
                (NavRoute::class.java.name +
                        decodeString(-868823514, 509591749, -15, -24, -106).intern()))
        }

        return result
    }

    companion object {
        /**
         * byteTable is non-null, so decodeString reads it and never falls through to shortTable.
         */
        private val byteTable: ByteArray? = byteArrayOf()
        private val shortTable: ShortArray? = null
        private val tableBase = -509591746
        private val lengthBias = 86
        private val charBase = 868823546

        private val cipherKey0 = '\u8db9'
        private val cipherKey1 = '\uef5b'
        private val cipherKey2 = '\u9af7'
        private val cipherKey3 = '\u5772'

        @JvmStatic
        fun fromBundle(bundle: Bundle): ArgsHolder {
            // The class loader must be set before any read, so the stored Parcelable or
            // Serializable can be resolved to this app's classes.
            bundle.classLoader = ArgsHolder::class.java.classLoader
            // A missing key and a stored null both end in IllegalArgumentException, so callers
            // never get a holder without a payload.
            if (!bundle.containsKey(decodeChars(charArrayOf()).intern())) {
                throw IllegalArgumentException(decodeChars(charArrayOf()).intern())
            } else {
                var result: NavRoute?
                if (Parcelable::class.java.isAssignableFrom(NavRoute::class.java) || Serializable::class.java.isAssignableFrom(
                        NavRoute::class.java
                    )
                ) {
                    // The untyped get is cast to a nullable NavRoute; a value of another type
                    // throws ClassCastException here.
                    result = bundle.get(decodeChars(charArrayOf()).intern()) as NavRoute?

                    if (result == null)
                        throw IllegalArgumentException(decodeChars(charArrayOf()).intern())
                } else {
                    throw UnsupportedOperationException(
                        (NavRoute::class.java.name +
                                decodeChars(charArrayOf()).intern())
                    )
                }

                // result is known to be non-null here because of the throw above.
                return ArgsHolder(result)
            }
        }

        // Rebuilds a string from the lookup table: each character adds a masked delta to the previous one,
        // reading the table backwards from the computed index.
        private fun decodeString(start: Int, offset: Int, step: Short, count: Int, mask: Byte): String {
            val builder = StringBuilder()
            // lengthBias shifts count, so a count of -87 gives -1, which means the length is read
            // from the table entry at tableBase + offset.
            var length = count + lengthBias
            val lengthFromTable = length == -1
            if (lengthFromTable) {
                val bytes = byteTable
                length = if (bytes != null) {
                    (bytes[tableBase + offset] + lengthBias).toByte().toInt()
                } else {
                    (shortTable!![tableBase + offset] + lengthBias).toShort().toInt()
                }
            }
            if (length > 0) {
                // When the length came from the table, the start index moves up one to step past
                // that length entry.
                var index = offset + length - 2 + tableBase + (if (lengthFromTable) 1 else 0)
                var current = (start + charBase).toChar()
                builder.append(current)
                for (i in 1 until length) {
                    val bytes = byteTable
                    val delta = if (bytes != null) {
                        (bytes[index] + step).toByte().toInt()
                    } else {
                        (shortTable!![index] + step).toShort().toInt()
                    }
                    index--
                    current = (current.code + (delta xor mask.toInt())).toChar()
                    builder.append(current)
                }
            }
            return builder.toString()
        }

        // Decrypts the chars pairwise; the first decrypted char holds the string's length.
        private fun decodeChars(encoded: CharArray): String {
            val decoded = CharArray(encoded.size)
            val block = CharArray(2)
            var i = 0
            // The input needs an even size, because each pass reads positions i and i + 1 as one
            // block.
            while (i < encoded.size) {
                block[0] = encoded[i]
                block[1] = encoded[i + 1]
                StringCipher.decryptBlock(block, cipherKey0, cipherKey1, cipherKey2, cipherKey3)
                decoded[i] = block[0]
                decoded[i + 1] = block[1]
                i += 2
            }
            // The first decoded char gives the length, so the result is the chars after it, and
            // any padding is dropped.
            return String(decoded, 1, decoded[0].code)
        }
    }
}
