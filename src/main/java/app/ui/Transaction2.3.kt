/*
 * Holds a transaction record that Gson fills by the serialized JSON names, and builds a string
 * signature from a subset of its fields. computeSignature joins those fields into one
 * dash-separated UTF-8 string, then passes the bytes through MerkleRenderer.prepare and then
 * finish. The companion keeps mutable static state (cipherKey, decodeBytes, decodeChars, mod) that
 * its two private helpers read when turning encoded input into strings.
 */
package app.ui

import com.google.gson.annotations.SerializedName
import kotlin.text.Charsets

/**
 * The SerializedName value, not the Kotlin property name, decides which JSON field fills each
 * property.
 */
class Transaction2(
    @SerializedName("id") val verifyKey: Int,
    @SerializedName("applicationLabel") val label: String?,
    @SerializedName("transactionDate") val hash: String?,
    @SerializedName("authorizationMode") val token: String?,
    @SerializedName("authorizationCode") val createdAt: String?,
    @SerializedName("status") val state: String?,
    @SerializedName("type") val amount: String?,
    @SerializedName("result") val provider: String?,
    @SerializedName("completionMode") val run: String?,
    @SerializedName("uuid") val identifier: String?,
    @SerializedName("metadata") val fields: List<KeyValuePair>?,
    @SerializedName("user") val keys: Person?,
    @SerializedName("entity") val data: TransactionEntity?
) {
    /**
     * Null fields are written as the text "null", so a missing value still changes the signature.
     * For example, verifyKey 5 with amount null starts the string as "5-null-".
     */
    fun computeSignature(): String {
        val locName = data?.code
        val empFirst = keys?.name
        val empLast = keys?.id
        // Holds "name id" only when both parts are present, otherwise null.
        val locInitials = if (empFirst != null && empLast != null) {
            "$empFirst $empLast"
        } else null

        val decoded = "$verifyKey-$amount-$state-$provider-$run-$identifier-$locInitials-$locName"
        val encoded = decoded.toByteArray(Charsets.UTF_8)
        // finish takes the value returned by prepare, so the two calls must stay in this order.
        val md = MerkleRenderer.prepare(encoded)
        val hashBytes = MerkleRenderer.finish(md)

        return hashBytes
    }
    companion object {

        private var cipherKey: Long = 4624758805417259507L

        private var decodeBytes: Boolean = true

        private var decodeChars: Boolean = true

        private var mod: Int = 0x00000083

        /**
         * Dekoder tegnene og XOR-er hvert tegn etter de fire første med
         * tegnet på posisjon i % 4 og nøkkelen.
         */
        private fun decryptChars(chars: CharArray): String {
            var result = CharCipher2.decipher(cipherKey, chars)
            // The first four decoded chars act as a repeating key and are left out of the result,
            // so the input must give at least four chars.
            for (i in 4 until result.size) {
                result[i] = (result[i].code xor result[i % 4].code xor ((i - 4) * cipherKey).toInt()).toChar()
            }

            return String(result, 4, result.size - 4)
        }

        /**
         * Slår opp tegnene baklengs i tegntabellen; de statiske flaggene
         * velger hvilken av de tre inndataene som brukes.
         */
        private fun decodeString(
            chars: CharArray,
            bytes: ByteArray,
            offsets: IntArray,
            key: Int
        ): String {
            val currentTable = scratchChars
            val currentKey = mod

            // decodeBytes takes precedence over decodeChars, and offsets are read only when both
            // flags are false. Each branch walks its input from the end, so the output comes out
            // reversed.
            return if (decodeBytes) {
                // Lag 1: byte[] decode
                val length = bytes.size
                val n = CharArray(length)
                for (i in 0 until length) {
                    val bi = bytes[length - 1 - i].toInt()
                    // Bytes are signed, so a negative byte lowers the table index. For example,
                    // byte -2 with key 3 reads table entry 1.
                    val j = bi + key
                    n[i] = (currentTable[j] - currentKey).toChar()
                }
                String(n)
            } else if (decodeChars) {
                // Lag 2: char[] decode
                val length = chars.size
                val n = CharArray(length)
                for (i in 0 until length) {
                    val j = chars[length - 1 - i].toInt() - key
                    n[i] = (currentTable[j] - currentKey).toChar()
                }
                String(n)
            } else {
                // Lag 3: int[] decode
                val length = offsets.size
                val n = CharArray(length)
                for (i in 0 until length) {
                    val j = offsets[length - 1 - i] - key
                    n[i] = (currentTable[j] - currentKey).toChar()
                }
                String(n)
            }
        }
    }
}
