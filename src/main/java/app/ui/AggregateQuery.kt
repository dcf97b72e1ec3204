/*
 * Holds an entity id, scale and aggregate as a Gson-serializable query payload with fixed JSON
 * names; default strings and toString labels come from decodeString, which passes chars through
 * CharDecoder and then an XOR pass keyed by KEY.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class AggregateQuery(
    @SerializedName("entityId") val entityId: Int,
    @SerializedName("scale") val scale: String = decodeString(charArrayOf()),
    @SerializedName("aggregate") val aggregate: String = decodeString(charArrayOf())
) : QueryPayload {

    override fun toString(): String =
        decodeString(charArrayOf()) + entityId +
            decodeString(charArrayOf()) + scale +
            decodeString(charArrayOf()) + aggregate + ')'

    private companion object {
        private const val KEY = -5235509545082595558L

        // Decodes an obfuscated string literal; the first four chars seed the XOR mask.
        fun decodeString(chars: CharArray): String {
            val decoded = CharDecoder.decode(KEY, chars)
            for (i in 4 until decoded.size) {
                // Each char from index 4 on is XORed with a cycling seed char and (i - 4) * KEY,
                // truncated to a char.
                decoded[i] = (decoded[i].code.toLong() xor decoded[i % 4].code.toLong() xor ((i - 4) * KEY)).toInt().toChar()
            }
            // The four seed chars are dropped from the result.
            return String(decoded, 4, decoded.size - 4)
        }
    }
}
