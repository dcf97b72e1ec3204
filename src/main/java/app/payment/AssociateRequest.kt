/*
 * A Gson-serialized request carrying an activation code and a user id under the JSON keys shown,
 * both defaulting to empty strings. Its toString text comes from labels rebuilt at runtime from a
 * private character table.
 */
package app.payment

import com.google.gson.annotations.SerializedName

data class AssociateRequest(
    @SerializedName("cmsmpaActv") private val actvCode: String = "",
    @SerializedName("usrId") private val userId: String = ""
) : Describable {

    override fun toString(): String {
        // Two decoded labels are joined with the field values and a closing parenthesis; intern
        // returns the pooled copy of each label.
        return decode(15, '\uC262', 41).intern() + actvCode + decode(56, '\u0000', 8).intern() + userId + ")"
    }

    private companion object {
        private val encodedChars = charArrayOf()
        private const val mask = 7139152395888431366L

        // Rebuilds a string from a slice of the encoded character table.
        private fun decode(offset: Int, key: Char, length: Int): String {
            val chars = CharArray(length)
            // Each character is the table entry at offset plus index, XORed with index times mask
            // and with the key, then narrowed back to a Char.
            for (index in 0 until length) {
                chars[index] = (encodedChars[offset + index].code.toLong() xor (index * mask) xor key.code.toLong())
                    .toInt().toChar()
            }
            return String(chars)
        }
    }

}
