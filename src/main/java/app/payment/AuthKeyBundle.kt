/*
 * AuthKeyBundle holds three serialized strings: a nested JSON key bundle, a cmsmpaId and a
 * backing-entity value. parseBundle turns the nested JSON into a KeyBundle on demand. equals and
 * hashCode give value semantics over those three strings. toString joins each value after a label
 * that jdecode builds from the companion's table, offset and shift.
 */
package app.payment

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class AuthKeyBundle(
    @SerializedName("keyBundle") private val keyBundleString:String = "",
    @SerializedName("cmsmpaId") private val cmsmpaId: String = "",
    @SerializedName("authenticationFactorBackingEntity") private val authenticationFactorBackingEntity:String=""
){
    /**
     * A new Gson parses the stored string on every call and nothing is cached; Gson yields null
     * for blank input, hence the nullable result.
     */
    fun parseBundle(): KeyBundle? = Gson().fromJson(keyBundleString, KeyBundle::class.java)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthKeyBundle) return false
        // Each field is compared by string equality, matching the fields that hashCode folds in.
        if(this.keyBundleString!=other.keyBundleString) return false
        if(this.cmsmpaId!=other.cmsmpaId) return false
        if(this.authenticationFactorBackingEntity!=other.authenticationFactorBackingEntity) return false

        return true
    }
    companion object{
        private val table = charArrayOf()
        private val useBytes = true
        private val reverseChars = true
        /**
         * jdecode subtracts this shift from each looked-up table character's code.
         */
        private val shift = 292

        // Decodes a string stored in reverse order as indices into the lookup table.
        private fun jdecode(chars: String?, codes: IntArray?, offset: Int, encoded: String?): String {
            // The byte path indexes the table by these bytes, read from last to first.
            val encodedBytes: ByteArray? = encoded?.toByteArray(charset(""))
            val encodedChars: CharArray? = chars?.toCharArray()
            if (!useBytes) {
                if (reverseChars) {
                    val length = encodedChars!!.size
                    val decoData = CharArray(length)
                    for (i in 0 until length) {
                        decoData[i] = (table[encodedChars[length - 1 - i].code - offset].code - shift).toChar()
                    }
                    return String(decoData)
                }
                val length = codes!!.size
                val decoData = CharArray(length)
                for (i in 0 until length) {
                    decoData[i] = (table[codes[length - 1 - i] - offset].code - shift).toChar()
                }
                return String(decoData)
            }
            val length = encodedBytes!!.size
            val decoData = CharArray(length)
            for (i in 0 until length) {
                // Bytes are signed, so a byte of -120 plus offset 127 selects table index 7.
                decoData[i] = (table[encodedBytes[length - 1 - i] + offset].code - shift).toChar()
            }
            return String(decoData)
        }
    }

    override fun hashCode(): Int {
        var result = 0
        // Starts from 0 and multiplies by 31 before each field, so equal bundles always hash
        // alike.
        result = result * 31 + keyBundleString.hashCode()
        result = result * 31 + cmsmpaId.hashCode()
        result = result * 31 + authenticationFactorBackingEntity.hashCode()
        return result
    }

    override fun toString(): String {
        val keybundleLbl =
            jdecode(null, null, 127, "").intern()
        val cmsmpaIdLbl =
            jdecode(null, null, 127, "").intern()
        val authFactEntityLbl =
            jdecode(null, null, 127, "").intern()

        // The labels are concatenated directly with the values, and no separators are added
        // between the pairs.
        return keybundleLbl + keyBundleString +
                cmsmpaIdLbl + cmsmpaId +
                authFactEntityLbl + authenticationFactorBackingEntity

    }
}
