/*
 * Holds a status string filled in by Gson and exposes it through getStatus, value equality,
 * hashing and two Describable renderings. full and sanitized hand the object to
 * Describable.Formatter, while toString puts a label rebuilt by decodeChars from the private
 * character table in front of the status.
 */
package app.payment

import android.telephony.PhoneNumberUtils
import com.google.gson.annotations.SerializedName

class StatusResponse : Describable {
    @SerializedName("status")
    private var status: String? = null

    fun getStatus(): String? = status

    override fun full(): String {
        return Describable.Formatter.format(this)
    }

    override fun sanitized(): String {
        return Describable.Formatter.formatSanitized(this)
    }

    /**
     * Two responses are equal exactly when their status values match, two null statuses included.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StatusResponse) return false
        return status == other.status
    }

    override fun hashCode(): Int {
        // A null status hashes to 0, which keeps hashCode consistent with equals for two null
        // statuses.
        return status?.hashCode() ?: 0
    }

    override fun toString(): String {
        // The result of isDialable('0') only selects whether decodeChars reverses the rebuilt
        // characters.
        val dialable = PhoneNumberUtils.isDialable('0')
        // intern returns the pooled copy of the rebuilt label, and a null status is appended as
        // the text null.
        return decodeChars(intArrayOf(), null, dialable).intern() + status + ")"
    }

    companion object {
        private val charTable: CharArray = charArrayOf()

        // Rebuilds a string from a slice of the character table: optional bit-flag
        // expansion, rotation, reversal and a constant shift.
        private fun decodeChars(indexes: IntArray, cipherText: String?, isHigher: Boolean): String {
            // With a null cipherText there are no flag bytes and the expansion step is skipped;
            // otherwise each byte pairs with the character at the same index.
            val flags: ByteArray? = cipherText?.toByteArray(Charsets.ISO_8859_1)
            // indexes is read as offset, length, shift and rotation in that order, all before any
            // step runs.
            val offset = indexes[0]
            val length = indexes[1]
            val shift = indexes[2]
            val rotation = indexes[3]
            var chars = CharArray(length)
            // The slice from offset to offset plus length must lie inside charTable or arraycopy
            // throws.
            System.arraycopy(charTable, offset, chars, 0, length)

            if (flags != null) {
                val expanded = CharArray(length)
                var previous = '\u0000'
                for (i in 0 until length) {
                    if (flags[i].toInt() == 1) {
                        // Each output char is twice the table char, plus the flag bit, minus the
                        // previous output char; table chars 65 and 66 with flags 1 and 0 give 131,
                        // then 132 minus 131 equals 1.
                        expanded[i] = ((chars[i].code shl 1) + 1 - previous.code).toChar()
                    } else {
                        expanded[i] = ((chars[i].code shl 1) - previous.code).toChar()
                    }
                    previous = expanded[i]
                }
                chars = expanded
            }

            // Rotates left by rotation places; with length 5 and rotation 2, abcde becomes cdeab,
            // and rotation must not exceed length.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val rest = length - rotation
                System.arraycopy(copy, 0, chars, rest, rotation)
                System.arraycopy(copy, rotation, chars, 0, rest)
            }

            if (isHigher) {
                val reversed = CharArray(length)
                for (i in 0 until length) {
                    reversed[i] = chars[length - i - 1]
                }
                chars = reversed
            }

            // Every character is lowered by shift, and a shift of zero or less leaves them
            // unchanged.
            if (shift > 0) {
                for (i in 0 until length) {
                    chars[i] = chars[i] - indexes[2]
                }
            }

            return String(chars)
        }
    }
}
