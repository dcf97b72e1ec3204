/*
 * Holds two byte arrays that Gson maps to the JSON fields mobileKeyEnc and mobileKeyMac, and
 * compares them by content rather than by reference. equals and hashCode both read the arrays'
 * bytes, so two instances holding equal bytes match as keys in sets and maps. toString places the
 * arrays' printed contents between two strings built by the companion's decode.
 */
package app.payment

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import kotlin.math.sign

class MobileKeys(
    @SerializedName("mobileKeyEnc")
    val mobileKeyEnc: ByteArray,
    @SerializedName("mobileKeyMac")
    val mobileKeyMac: ByteArray
) {

    companion object {
        private val table = charArrayOf()
        private const val tableKey = 6962106735913957952L

        // Decodes an encoded string literal stored in the table at the given offset.
        private fun decode(offset: Int, salt: Char, length: Int): String {
            val chars = CharArray(length)
            for (index in 0 until length) {
                chars[index] = (table[offset + index].code.toLong() xor
                    (index * tableKey) xor
                    salt.code.toLong()).toInt().toChar()
            }
            return String(chars)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MobileKeys) {
            return false
        }
        // == on ByteArray checks identity, so contentEquals is needed. A mismatch in the first
        // array returns before the second is read.
        if (!mobileKeyEnc.contentEquals(other.mobileKeyEnc)) {
            return false
        }
        return mobileKeyMac.contentEquals(other.mobileKeyMac)
    }

    /**
     * Both hashes come from contents, which keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int =
        mobileKeyEnc.contentHashCode() * 31 + mobileKeyMac.contentHashCode()

    override fun toString(): String {
        val prefix = decode(
            0x18 - Color.alpha(0),
            (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
            Color.blue(0) + 0x1e
        ).intern()
        val separator = decode(
            0x36 - Drawable.resolveOpacity(0, 0),
            (TextUtils.lastIndexOf("", '0', 0) + 0x259f).toChar(),
            0xe - ExpandableListView.getPackedPositionForChild(0, 0).sign
        ).intern()
        // contentToString prints each byte as a signed decimal in brackets, such as [1, -2].
        return prefix + mobileKeyEnc.contentToString() + separator + mobileKeyMac.contentToString() + ")"
    }
}
