/*
 * Holds an auth token, its expiry timestamp and an optional id, which Gson fills from the JSON
 * keys named in the annotations. Equality and hashing compare all three fields by value. toString
 * builds its text from decoded constants placed between the field values, and the companion's
 * decode turns each int array into chars through BlockCipher3 using a copy of KEY.
 */
package app.payment

import com.google.gson.annotations.SerializedName

class AuthResult : Describable {

    @SerializedName("id")
    var tokenId: String? = null

    @SerializedName("expiryTimestamp")
    val expiresAt: String = ""

    @SerializedName("token")
    val token: String = ""

    override fun toString(): String {
        return decode(intArrayOf(), 34).intern() + token +
            decode(intArrayOf(), 18).intern() + expiresAt +
            decode(intArrayOf(), 5).intern() + tokenId + ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthResult) return false
        return token == other.token &&
               expiresAt == other.expiresAt &&
               tokenId == other.tokenId
    }

    /**
     * Uses the usual 31-multiplier combination, and a null tokenId adds 0, which matches equals
     * treating two null ids as equal.
     */
    override fun hashCode(): Int =
        ((token.hashCode() * 31 + expiresAt.hashCode()) * 31) + (tokenId?.hashCode() ?: 0)

    private companion object {
        private val KEY = intArrayOf()

        // Decodes an encrypted string constant: each int holds two chars, processed in blocks of four.
        private fun decode(data: IntArray, length: Int): String {
            val block = CharArray(4)
            // Each int yields two chars, so the buffer is twice the input size, and length then
            // trims the returned string.
            val out = CharArray(data.size shl 1)
            val key = KEY.clone()
            var i = 0
            while (i < data.size) {
                block[0] = (data[i] shr 16).toChar()
                block[1] = data[i].toChar()
                block[2] = (data[i + 1] shr 16).toChar()
                block[3] = data[i + 1].toChar()
                BlockCipher3.processBlock(block, key, false)
                val pos = i shl 1
                out[pos] = block[0]
                out[pos + 1] = block[1]
                out[pos + 2] = block[2]
                out[pos + 3] = block[3]
                i += 2
            }
            return String(out, 0, length)
        }
    }
}
