/*
 * Carries a status code and an id, serialized by Gson under the given JSON names, with value
 * equality over both fields. toString joins decoded labels with the field values.
 */
package app.payment

import com.google.gson.annotations.SerializedName

class MpaStatus(
    @field:SerializedName("mpaStatus") private val mpaStatus: Int,
    @field:SerializedName("cmsmpaId") private val cmsmpaId: String
) {
    private companion object {
        private const val xorKey = 2571194681739517837L
    }

    // The first four decoded chars act as a rolling key for the rest
    private fun decryptString(input: String?): String {
        val chars = XorCipher.xor(xorKey, input?.toCharArray())
        // Only characters after the first four are rewritten, and each mixes the key times its
        // offset past four with one of the first four characters.
        var index = 4
        while (index < chars.size) {
            chars[index] =
                (xorKey * (index - 4) xor chars[index].code.toLong() xor chars[index % 4].code.toLong()).toInt().toChar()
            index += 1
        }

        // Returns only the rewritten part, dropping the four leading key characters.
        return chars.concatToString(startIndex = 4)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other is MpaStatus) {
            if (mpaStatus != other.mpaStatus) {
                return false
            }

            if (cmsmpaId != other.cmsmpaId) {
                return false
            }

            return true
        }

        return false
    }

    override fun hashCode(): Int {
        // Combines both fields, so any pair that equals compares equal hashes alike.
        val result = 31 * mpaStatus
        return result + cmsmpaId.hashCode()
    }

    override fun toString(): String {
        // Decoded labels alternate with mpaStatus and cmsmpaId.
        val concat = decryptString("").intern() + mpaStatus +
                decryptString("").intern() + cmsmpaId +
                ""
        return concat
    }
}
