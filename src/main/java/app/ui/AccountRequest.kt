/*
 * Holds the email, phone number and language of an account request, serialized by Gson under fixed
 * keys. Its toString joins the three values between labels that decode rebuilds at run time from
 * byte arrays, by looking each byte up in a shared character table and lowering the result by a
 * fixed offset.
 */
package app.ui

import android.graphics.Color
import android.text.AndroidCharacter
import android.view.ViewConfiguration
import com.google.gson.annotations.SerializedName
import kotlin.math.sign

/**
 * Any of the three fields may be null, and string concatenation in toString then writes it as the
 * text null.
 */
data class AccountRequest(
    @SerializedName("email")
    val email: String?,
    @SerializedName("phoneNumber")
    val phoneNumber: String?,
    @SerializedName("lang")
    val lang: String?
) : Destination {

    override fun toString(): String {
        // Each label is interned, so equal decoded text shares one String instance; the shift
        // passed to decode comes from a constant plus a platform call.
        val firstLabel = decode(
            null,
            byteArrayOf(-111, -115, -121, -117, -112, -126, -113, -124, -117, -114, -115, -116, -117, -118, -119, -120,
                -121, -126, -122, -126, -123, -124, -125, -126, -127),
            null,
            0x7b + AndroidCharacter.getEastAsianWidth('0')
        ).intern()
        val secondLabel = decode(
            null,
            byteArrayOf(-111, -104, -126, -105, -112, -106, -107, -126, -125, -114, -108, -120, -109, -110),
            null,
            0x7e + ViewConfiguration.getZoomControlsTimeout().sign
        ).intern()
        val thirdLabel = decode(
            null,
            byteArrayOf(-111, -126, -103, -117, -106, -103, -125, -117, -115, -109, -110),
            null,
            0x100007f + Color.rgb(0, 0, 0)
        ).intern()
        return firstLabel + email + secondLabel + phoneNumber + thirdLabel + lang + ")"
    }
}

private val charTable: CharArray = charArrayOf(
    '\u0109', '\u011b', '\u0124', '\u011a', '\u0108', '\u0119', '\u011f', '\u0126',
    '\u012a', '\u0106', '\u0117', '\u012f', '\u0122', '\u0125', '\u00de', '\u0123', '\u00f3', '\u00e2',
    '\u00d6', '\u011e', '\u0104', '\u012b', '\u0118', '\u0128', '\u011d'
)

/**
 * Because useBytes is true, decode reads only its bytes argument, and every caller passes null for
 * chars and ints.
 */
private val useBytes: Boolean = true
private val useChars: Boolean = true
private val charOffset: Int = 182

/** Builds a string from table indexes read back to front, each shifted and lowered by [charOffset]. */
private fun decode(
    chars: CharArray?,
    bytes: ByteArray?,
    ints: IntArray?,
    shift: Int
): String {
    val table = charTable
    val offset = charOffset
    if (useBytes) {
        val length = bytes!!.size
        // Element i reads byte length-1-i, so the output is reversed; byte plus shift must land in
        // 0..24, the table's 25 slots, or the lookup throws.
        val result = CharArray(length) { i ->
            table[bytes[length - 1 - i] + shift] - offset
        }
        return String(result)
    }
    if (!useChars) {
        val length = ints!!.size
        val result = CharArray(length) { i ->
            table[ints[length - 1 - i] - shift] - offset
        }
        return String(result)
    }
    val length = chars!!.size
    val result = CharArray(length) { i ->
        table[chars[length - 1 - i].code - shift] - offset
    }
    return String(result)
}
