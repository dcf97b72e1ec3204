/*
 * Wraps a SeedRequest under the JSON key "attestation" for Gson and bases equality and hashing on
 * that request alone, so two wrappers are equal exactly when their requests are. The full and
 * sanitized forms come unchanged from the Describable defaults. toString puts a prefix from the
 * companion's decrypt helper in front of the request's own text and ends it with a parenthesis.
 */
package app.payment

import android.os.Process
import com.google.gson.annotations.SerializedName

class AttestationWrapper(
    @SerializedName("attestation")
    private var attestation: SeedRequest
) : Describable {

    override fun full(): String = super.full()

    override fun sanitized(): String = super.sanitized()

    fun getAttestation(): SeedRequest = attestation

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AttestationWrapper) return false
        return attestation == other.attestation
    }

    override fun hashCode(): Int = attestation.hashCode()

    override fun toString(): String {
        // The offset depends on the calling thread's id: shifted right by 22 bits, plus 127, so it
        // can differ between threads that call toString.
        val offset = (Process.myTid() shr 22) + 127
        return decrypt(null, null, offset, "").intern() + attestation + ")"
    }

    companion object {
        private val TABLE = charArrayOf()
        private val USE_BYTES = true
        private val USE_CHARS = true
        private val SHIFT = 212

        // Decodes an obfuscated string constant through the lookup table.
        private fun decrypt(chars: String?, codes: IntArray?, offset: Int, bytes: String?): String {
            val byteData = bytes?.toByteArray(Charsets.ISO_8859_1)
            val charData = chars?.toCharArray()
            val table = TABLE
            val shift = SHIFT
            // The input is read back to front. Each byte plus offset indexes the table, and shift
            // is subtracted from the char found there. ISO_8859_1 turns each input char into
            // exactly one byte.
            if (USE_BYTES) {
                val length = byteData!!.size
                val result = CharArray(length)
                for (index in 0 until length) {
                    result[index] = table[byteData[length - 1 - index] + offset] - shift
                }
                return String(result)
            }
            if (USE_CHARS) {
                val length = charData!!.size
                val result = CharArray(length)
                for (index in 0 until length) {
                    result[index] = table[charData[length - 1 - index].code - offset] - shift
                }
                return String(result)
            }
            val length = codes!!.size
            val result = CharArray(length)
            var index = 0
            while (index < length) {
                result[index] = table[codes[length - 1 - index] - offset] - shift
                index++
            }
            return String(result)
        }
    }
}
