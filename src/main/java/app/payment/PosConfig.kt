/*
 * Holds a point-of-sale payment configuration that Gson maps by field name: a currency code, flags
 * for remote and proximity payment, preferred schemes and enabled kernels. equals and hashCode
 * both use all five fields. toString joins the field values with labels that the companion's
 * decode builds from the lookup table, each at a shift computed from a platform call.
 */
package app.payment

import android.graphics.Color
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration
import com.google.gson.annotations.SerializedName

class PosConfig(@SerializedName("currencyCode") val currencyCode: String?, @SerializedName("isRemotePaymentAllowed") val isRemotePaymentAllowed: Boolean, @SerializedName("isProximityPaymentAllowed") val isProximityPaymentAllowed: Boolean, @SerializedName("preferredScheme") val preferredScheme: List<String>?, @SerializedName("enabledKernels") val enabledKernels: List<String>?) {
    companion object {
        // Lookup table used to decode the stored strings
        private var table: CharArray = charArrayOf()
        /**
         * Of these two flags, the first that is true picks decode's input: the encoded bytes, then
         * the text's chars, and otherwise the int codes.
         */
        private var decodeFromBytes: Boolean = true
        private var decodeFromChars: Boolean = true
        /**
         * Subtracted from each character looked up in the table to give the output character.
         */
        private var offset: Int = 78

        // Decodes a string by reading its source in reverse and mapping each value through the table
        private fun decode(text: String?, codes: IntArray?, shift: Int, encoded: String?): String {
            val bytes: ByteArray? = if (encoded != null) (encoded as java.lang.String).getBytes("") else null
            val chars: CharArray? = text?.toCharArray()
            if (decodeFromBytes) {
                // The branch the flags select needs its input, so a null there throws at this
                // assertion.
                val source = bytes!!
                val length = source.size
                val result = CharArray(length)
                for (i in 0 until length) {
                    // Bytes are signed, so a shift of 0x80 maps the range -128..127 onto indexes
                    // 0..255; for example, a byte of -128 with shift 0x80 reads table[0].
                    result[i] = (table[source[length - 1 - i] + shift].code - offset).toChar()
                }
                return String(result)
            }
            if (decodeFromChars) {
                val source = chars!!
                val length = source.size
                val result = CharArray(length)
                for (i in 0 until length) {
                    result[i] = (table[source[length - 1 - i].code - shift].code - offset).toChar()
                }
                return String(result)
            }
            val source = codes!!
            val length = source.size
            val result = CharArray(length)
            for (i in 0 until length) {
                result[i] = (table[source[length - 1 - i] - shift].code - offset).toChar()
            }
            return String(result)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PosConfig) return false
        if (currencyCode != other.currencyCode) return false
        if (isRemotePaymentAllowed != other.isRemotePaymentAllowed) return false
        if (isProximityPaymentAllowed != other.isProximityPaymentAllowed) return false
        if (preferredScheme != other.preferredScheme) return false
        return enabledKernels == other.enabledKernels
    }

    override fun hashCode(): Int {
        // Uses the same five fields as equals, with null counted as 0 and booleans as 1 or 0, and
        // multiplies by 31 before each addition so that equal configs hash equally.
        var hashedMap: Int = if (currencyCode == null) 0 else currencyCode.hashCode()
        hashedMap = hashedMap * 31 + if (isRemotePaymentAllowed) 1 else 0
        hashedMap = hashedMap * 31 + if (isProximityPaymentAllowed) 1 else 0
        hashedMap = hashedMap * 31 + if (preferredScheme == null) 0 else preferredScheme.hashCode()
        hashedMap = hashedMap * 31 + if (enabledKernels == null) 0 else enabledKernels.hashCode()
        return hashedMap
    }

    override fun toString(): String {
        val scrollFriction = ViewConfiguration.getScrollFriction()
        // Only the sign of the friction is used, so the shift is 0x80 minus 1, 0 or -1.
        val frictionSign = if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1
        val prefix = decode(null, null, -frictionSign + 0x80, "").intern()
        val currencyText = currencyCode.toString()
        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val fractionSign = if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1
        val remoteLabel = decode(null, null, fractionSign + 0x7f, "").intern()
        val remoteAllowed = isRemotePaymentAllowed
        // Color.red(0) is 0, so this label is decoded with shift 0x7f.
        val proximityLabel = decode(null, null, -Color.red(0) + 0x7f, "").intern()
        val proximityAllowed = isProximityPaymentAllowed
        // TextUtils.lastIndexOf returns -1 when the character is absent, so on an empty string the
        // shift is 0x7f.
        val schemeLabel = decode(null, null, TextUtils.lastIndexOf("", '0') + 0x80, "").intern()
        val schemeText = preferredScheme.toString()
        // The shift is 0x7f plus the thread id shifted right by 22 bits, so it stays 0x7f for any
        // id below 4194304.
        val kernelsLabel = decode(null, null, (Process.myTid() shr 22) + 0x7f, "").intern()
        // A null currency code or list appears here as the text null.
        return prefix + currencyText + remoteLabel + remoteAllowed + proximityLabel + proximityAllowed + schemeLabel + schemeText + kernelsLabel + enabledKernels
    }
}
