/*
 * Holds a uuid and a nonce mapped by Gson, with value equality and hashing over both fields. nonce
 * is publicly writable, while uuid has no accessor here and so gets its value only through
 * deserialization. toString joins the two values with labels that decodeChars rebuilds from the
 * private character table, and two Android helper results decide whether each label is reversed.
 */
package app.payment

import android.view.KeyEvent
import android.webkit.URLUtil
import com.google.gson.annotations.SerializedName

class UuidNonce {
    @SerializedName("nonce")
    var nonce: String? = null

    @SerializedName("uuid")
    private var uuid: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UuidNonce) return false
        // Both fields must match for equality; null equals only null.
        if (uuid != other.uuid) return false
        return nonce == other.nonce
    }

    override fun hashCode(): Int {
        // Combines the two hashes with multiplier 31, a null field counting as 0; uuid null and a
        // nonce hashing to 7 give 0 times 31 plus 7, so 7.
        return (uuid?.hashCode() ?: 0) * 31 + (nonce?.hashCode() ?: 0)
    }

    override fun toString(): String {
        // The negated result of this scheme check decides whether the first label is reversed.
        val javaScriptUrl = URLUtil.isJavaScriptUrl("javascript:")
        val prefix = decodeChars(intArrayOf(), "", !javaScriptUrl).intern()
        // The negated result for key code 0 decides whether the second label is reversed.
        val modifierKey = KeyEvent.isModifierKey(0)
        // A null uuid or nonce is written as the text null in the joined string.
        return prefix + uuid + decodeChars(intArrayOf(), "", !modifierKey).intern() + nonce + ""
    }

    companion object {
        private val charTable: CharArray = charArrayOf()

        // Rebuilds a string from a slice of the character table: optional bit-flag
        // expansion, rotation, reversal and a constant shift.
        private fun decodeChars(indexes: IntArray, flags: String?, reverse: Boolean): String {
            // Flags are read as ISO-8859-1 bytes, one per character, and only a byte equal to 1
            // adds the extra bit below.
            val flagBytes: ByteArray? = flags?.toByteArray(Charsets.ISO_8859_1)
            val offset = indexes[0]
            val length = indexes[1]
            val shift = indexes[2]
            val rotation = indexes[3]
            var chars = CharArray(length)
            // Copies length characters starting at offset, so that range must fit inside
            // charTable.
            System.arraycopy(charTable, offset, chars, 0, length)

            if (flagBytes != null) {
                val expanded = CharArray(length)
                var previous = '\u0000'
                for (i in 0 until length) {
                    if (flagBytes[i].toInt() == 1) {
                        // previous is the char just produced, so each result depends on all
                        // earlier ones and the loop must run in index order.
                        expanded[i] = ((chars[i].code shl 1) + 1 - previous.code).toChar()
                    } else {
                        expanded[i] = ((chars[i].code shl 1) - previous.code).toChar()
                    }
                    previous = expanded[i]
                }
                chars = expanded
            }

            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                // rest is the count of characters moved to the front, while the first rotation
                // characters wrap to the end.
                val rest = length - rotation
                System.arraycopy(copy, 0, chars, rest, rotation)
                System.arraycopy(copy, rotation, chars, 0, rest)
            }

            // Reversal runs after rotation, so swapping these two steps would change the result.
            if (reverse) {
                val reversed = CharArray(length)
                for (i in 0 until length) {
                    reversed[i] = chars[length - i - 1]
                }
                chars = reversed
            }

            if (shift > 0) {
                // The shift is applied last, to the already rotated and reversed characters.
                for (i in 0 until length) {
                    chars[i] = chars[i] - indexes[2]
                }
            }

            return String(chars)
        }
    }
}
