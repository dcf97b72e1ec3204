/*
 * Holds an eligibility identifier that Gson maps to the JSON key "eligibilityId". Equality and
 * hashing depend only on that identifier. `full` and `sanitized` both hand the whole object to
 * `Describable.Formatter`. `toString` puts a string rebuilt by the companion's `decode` in front
 * of the identifier.
 */
package app.payment

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

class EligibilityId(
    @SerializedName("eligibilityId")
    val eligibilityId: String = ""
) : Describable {
    override fun full(): String {
        return Describable.Formatter.format(this)
    }

    override fun sanitized(): String {
        return Describable.Formatter.sanitize(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EligibilityId) return false
        // Identity is checked first so that comparing an instance with itself skips the string
        // comparison.
        return eligibilityId == other.eligibilityId
    }

    override fun hashCode(): Int {
        return eligibilityId.hashCode()
    }

    override fun toString(): String {
        // Decode the string
        val decrypted = decode(intArrayOf(), "", TextUtils.regionMatches("", 0, "", 0, 0))

        return decrypted.intern() + eligibilityId + ""
    }

    companion object {
        private val charTable = charArrayOf()

        // Rebuilds a string from a slice of the character table, using the key's offset, length, shift and rotation
        private fun decode(key: IntArray, lengths: String?, signed: Boolean): String {
            val bytes: ByteArray? = lengths?.let { (it as java.lang.String).getBytes("") }
            // The key array carries four values: offset into `charTable`, slice length, a value
            // subtracted from every character, and a left-rotation count.
            val offset: Int = key[0]
            val length: Int = key[1]
            val rotateKey: Int = key[2]
            val moadKey: Int = key[3]
            var chars = charTable.copyOfRange(offset, offset + length)
            // The byte step runs only when `lengths` is non-null. Each output character is twice
            // the table character, plus one when that position's byte is 1, minus the previous
            // output character. For example, 65 with flag 1 and a previous character of 0 gives
            // 131.
            if (bytes != null) {
                val xorChars = CharArray(length)
                var xorKey = 0.toChar()
                for (i in 0 until length) {
                    val currentChar = chars[i].code
                    val xorChar = if (bytes[i].toInt() == 1) {
                        (currentChar shl 1) + 1 - xorKey.code
                    } else {
                        (currentChar shl 1) - xorKey.code
                    }
                    xorChars[i] = xorChar.toChar()
                    xorKey = xorChars[i]
                }
                chars = xorChars
            }
            // Moves the first `moadKey` characters to the end, so "abcde" with `moadKey` 2 becomes
            // "cdeab".
            if (moadKey > 0) {
                val moadChars = chars.copyOf()
                System.arraycopy(moadChars, 0, chars, length - moadKey, moadKey)
                System.arraycopy(moadChars, moadKey, chars, 0, length - moadKey)
            }
            // Reverses the order of the characters.
            if (signed) {
                val maxChars = CharArray(length)
                for (i in 0 until length) {
                    maxChars[i] = chars[length - i - 1]
                }
                chars = maxChars
            }
            // The subtraction applies only when `key[2]` is positive.
            if (rotateKey > 0) {
                for (i in 0 until length) {
                    chars[i] = chars[i] - key[2]
                }
            }
            return String(chars)
        }
    }
}
