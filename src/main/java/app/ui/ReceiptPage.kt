/*
 * Holds one page of transaction results with its count and total, read from the JSON keys named in
 * the Gson annotations, and defines equality, hashing and a text form over those three fields.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class ReceiptPage(
    @SerializedName("count") val count: Int,
    @SerializedName("total") val total: Int,
    @SerializedName("results") val results: List<Transaction>
) : Labeled {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReceiptPage) return false

        if (count != other.count) return false
        if (total != other.total) return false
        // Lists compare element by element, so each Transaction's own equals decides whether two
        // pages match.
        if (results != other.results) return false

        return true
    }

    override fun hashCode(): Int {
        // For example, count 2, total 5 and a results hash of 0 give (2*31+5)*31+0 = 2077.
        var result = count
        result = 31 * result + total
        result = 31 * result + results.hashCode()
        return result
    }

    override fun toString(): String {
        return buildString {
            // Each label before a value comes from decodeString, so the text form depends on
            // CharCipher and KEY.
            append(decodeString(charArrayOf()))
            append(count)
            append(decodeString(charArrayOf()))
            append(total)
            append(decodeString(charArrayOf()))
            append(results)
            append(")")
        }
    }

    companion object {
        private const val KEY = -4751896094224369740L

        // Unmasks an encoded literal with KEY; the first four chars are a header and are dropped.
        private fun decodeString(chars: CharArray): String {
            val decoded = CharCipher.decode(KEY, chars)
            var index = 4
            while (index < decoded.size) {
                // Each char from index 4 on is XORed with a header char, cycling through the
                // header by index % 4, and with (index - 4) times KEY, then cut to a char.
                decoded[index] = (decoded[index].code.toLong() xor
                        decoded[index % 4].code.toLong() xor
                        ((index - 4).toLong() * KEY)).toInt().toChar()
                index++
            }
            return String(decoded, 4, decoded.size - 4)
        }
    }
}
