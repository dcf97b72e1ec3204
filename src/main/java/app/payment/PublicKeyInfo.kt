/*
 * Holds a public key record that Gson fills from JSON: a key hash, the key text, an optional usage
 * and an expiry date, with equals and hashCode comparing all four. toString joins the four fields
 * behind labels that decodeLiteral rebuilds by passing each pair of chars, with four fixed masks,
 * through PairSwapper.swap.
 */
package app.payment

import com.google.gson.annotations.SerializedName

class PublicKeyInfo {
    @SerializedName("pubKeySha")
    private lateinit var pubKeySha: String

    @SerializedName("pubKey")
    private lateinit var pubKey: String

    @SerializedName("pubKeyUsage")
    private var pubKeyUsage: String? = null

    /**
     * This is the only field with a public setter. As with the other lateinit fields, reading it
     * before it is set throws UninitializedPropertyAccessException, and equals, hashCode and
     * toString all read it.
     */
    @SerializedName("expiryDate")
    lateinit var expiryDate: String

    fun getPubKeySha(): String {
        return pubKeySha
    }

    fun getPubKey(): String {
        return pubKey
    }

    fun getPubKeyUsage(): String? {
        return pubKeyUsage
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PublicKeyInfo) return false
        return pubKeySha == other.pubKeySha &&
                pubKey == other.pubKey &&
                pubKeyUsage == other.pubKeyUsage &&
                expiryDate == other.expiryDate
    }

    override fun hashCode(): Int {
        var result = pubKeySha.hashCode()
        result = 31 * result + pubKey.hashCode()
        // A null usage hashes to 0, which matches equals, where two null usages count as equal.
        result = 31 * result + (pubKeyUsage?.hashCode() ?: 0)
        result = 31 * result + expiryDate.hashCode()
        return result
    }

    override fun toString(): String {
        return decodeLiteral("").intern() + pubKeySha +
                decodeLiteral("").intern() + pubKey +
                decodeLiteral("").intern() + pubKeyUsage +
                decodeLiteral("").intern() + expiryDate + ""
    }

    companion object {
        @JvmStatic
        private var maskA: Char = 0x7C7F.toChar()
        @JvmStatic
        private var maskB: Char = 0xB67A.toChar()
        @JvmStatic
        private var maskC: Char = 0x5AF6.toChar()
        @JvmStatic
        private var maskD: Char = 0x7E02.toChar()

        // Decodes an obfuscated literal two chars at a time; the first decoded char holds the length.
        private fun decodeLiteral(s: String): String {
            val data = s.toCharArray()

            val tmpA = CharArray(2)
            val out = CharArray(data.size)

            var offset = 0
            // Each pair is copied into tmpA, transformed in place there, and written back to the
            // same two positions in out.
            while (offset < data.size) {
                tmpA[0] = data[offset]
                tmpA[1] = data[offset + 1]

                PairSwapper.swap(
                    tmpA,
                    maskA,
                    maskB,
                    maskC,
                    maskD
                )

                out[offset] = tmpA[0]
                out[offset + 1] = tmpA[1]

                offset += 2
            }

            val len = out[0].code
            // The copy starts at index 1 so the length char is dropped. For a decoded length of 5,
            // the result is out[1] through out[5].
            return String(out, 1, len)
        }
    }

}
