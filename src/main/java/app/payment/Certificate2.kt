/*
 * Holds a public key and a signature that Gson maps to the JSON fields publicKey and signature.
 * Equality and hashing use both strings. The text form wraps the two values in labels that are
 * decoded at runtime from a shared character table.
 */
package app.payment

import com.google.gson.annotations.SerializedName

class Certificate2(@field:SerializedName("publicKey") private val publicKey: String, @field:SerializedName("signature") private val signature: String) {

    companion object {
        private var decodeCounter = 1
        private var decodeChars: CharArray = charArrayOf()
        /**
         * Multiplied by each character's position in decodeString, so every position gets its own
         * mask on top of the per-call key char.
         */
        private var decodeKey = -2421386500541012165L
        private var decodeIndex = 0

        // Decodes a string from the packed character table.
        private fun decodeString(skip: Int, keyByte: Char, length: Int): String {
            decodeCounter = (decodeIndex + 101) % 128
            val chars = CharArray(length)
            for (i in 0 until length) {
                decodeCounter = (decodeIndex + 3) % 128
                // The output char is table char XOR (i * decodeKey) XOR keyByte, cut to 16 bits by
                // toInt().toChar(); at i = 0 the position term is zero, so only keyByte applies.
                chars[i] = (decodeChars[skip + i].code.toLong() xor (i * decodeKey) xor keyByte.code.toLong()).toInt().toChar()
            }
            return String(chars)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other !is Certificate2) return false
            if (publicKey != other.publicKey) return false
            return signature == other.signature
        }
        return true
    }

    override fun hashCode(): Int {
        // Mixes both field hashes, so objects that are equal under equals also get equal hashes.
        return 31 * publicKey.hashCode() + signature.hashCode()
    }

    override fun toString(): String {
        // The two labels read table ranges 18..39 and 40..51, which sit back to back.
        return decodeString(18, '\ua6e5', 22).intern() + publicKey + decodeString(40, '\u7ee9', 12).intern() + signature + ")"
    }
}
