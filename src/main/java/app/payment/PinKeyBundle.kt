/*
 * PinKeyBundle is a Gson-mapped holder of a public key string and a list of PublicKeyInfo entries.
 * It implements Describable by handing itself to Describable.Formatter. Equality and hashing use
 * both fields, and toString joins decoded labels with the field values.
 */
package app.payment

import com.google.gson.annotations.SerializedName

class PinKeyBundle : Describable {

    @SerializedName("pubKey")
    private var pubKey: String? = null

    @SerializedName("keys")
    val keys: List<PublicKeyInfo>? = null

    override fun full(): String {
        return Describable.Formatter.formatFull(this)
    }

    override fun sanitized(): String {
        return Describable.Formatter.formatSanitized(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PinKeyBundle) return false
        if (pubKey != other.pubKey) return false
        return keys == other.keys
    }

    override fun hashCode(): Int {
        val pubKeyHash = pubKey?.hashCode() ?: 0
        val keysHash = keys?.hashCode() ?: 0
        // A null field counts as 0, so a bundle with both fields null hashes to 0.
        return 31 * pubKeyHash + keysHash
    }

    override fun toString(): String {
        return decode("")
            .intern() + "" + pubKey + decode("")
            .intern() + "" + keys + ""
    }

    companion object {
        /**
         * This 64-bit mask is XORed into every character key that decode computes.
         */
        private var xorKey = (-7246963353108233886L)

        // Decodes an obfuscated string literal; the first character seeds the XOR mask.
        private fun decode(source: String): String {
            val arr = source.toCharArray()
            // The first character is consumed as the seed, so the source must not be empty, and
            // the output is one character shorter.
            val seed = arr[0]
            val arr2 = CharArray(arr.size - 1)
            for (i in 1 until arr.size) {
                // The key for position i is seed times i, XORed with xorKey. For i = 1 it is
                // simply the seed code XOR xorKey, and toInt().toChar() keeps the low 16 bits.
                val k = (seed.code * i).toLong() xor xorKey
                arr2[i - 1] = (arr[i].code.toLong() xor k).toInt().toChar()
            }
            return String(arr2)
        }
    }
}
