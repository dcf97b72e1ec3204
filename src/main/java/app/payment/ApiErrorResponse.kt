/*
 * Models an error body from a payment API whose three annotated fields Gson fills by their
 * serialized names, plus a tag set only through setTag. Equality and hashing cover the three
 * annotated fields but not the tag. toString runs three labels through decryptText, with shifts
 * and key chars worked out at run time from AudioTrack, ViewConfiguration and TextUtils values,
 * then joins them with the field values. sanitized and full hand the whole object to
 * Redactable.Redaction.
 */
package app.payment

import android.media.AudioTrack
import android.text.TextUtils
import android.view.ViewConfiguration

import com.google.gson.annotations.SerializedName

class ApiErrorResponse : Redactable {
    /**
     * Because this is lateinit, the getter, equals, hashCode and toString throw
     * UninitializedPropertyAccessException if the parsed JSON never set it.
     */
    @SerializedName("remoteTransactionId")
    private lateinit var remoteTransactionId: String

    @SerializedName("error")
    private var error: String? = null

    @SerializedName("redirectUrl")
    private var redirectUrl: String? = null

    /**
     * This field is left out of equals and hashCode, so two responses that differ only in tag
     * compare equal.
     */
    private var tag: String? = null

    companion object {
        @JvmStatic
        private var maskChar: Char = 0x0000.toChar()

        @JvmStatic
        private var shiftCount: Int = 0x0000

        /**
         * Only its low 16 bits reach the output, because each mixed long is cut to Int and then to
         * Char.
         */
        @JvmStatic
        private var seedKey: Long = 9142595594955443097L

        private fun decryptText(
            text: String,
            shift: Int,
            seedA: String,
            seedB: String,
            keyChar: Char
        ): String {
            val key = seedB.toCharArray()
            val nonce = seedA.toCharArray()
            val source = text.toCharArray()

            val keys = nonce.clone()
            val noncez = key.clone()

            keys[0] = (keys[0].code xor keyChar.code).toChar()
            noncez[2] = (noncez[2].code + shift).toChar()

            val output = CharArray(source.size)
            var offset = 0

            while (offset < source.size) {
                CharMixer2.mix(keys, noncez, offset)
                // The key index cycles through 3, 0, 1, 2: offset 0 uses keys[3], offset 1 uses
                // keys[0], and offset 5 uses keys[0] again.
                val value =
                    source[offset].code xor keys[(offset + 3) % 4].code
                val longOf = value.toLong()
                output[offset] = (longOf xor seedKey xor shiftCount.toLong() xor maskChar.code.toLong()).toInt().toChar()
                offset++
            }

            return String(output)
        }
    }

    fun getRemoteTransactionId(): String {
        return remoteTransactionId
    }

    fun getError(): String? {
        return error
    }

    fun getRedirectUrl(): String? {
        return redirectUrl
    }

    override fun sanitized(): String {
        return Redactable.Redaction.formatSanitized(this)
    }

    override fun full(): String {
        return Redactable.Redaction.format(this)
    }

    fun setTag(value: String?) {
        tag = value
    }

    fun getTag(): String? {
        return tag
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiErrorResponse) return false
        if (remoteTransactionId != other.remoteTransactionId) return false
        if (error != other.error) return false
        if (redirectUrl != other.redirectUrl) return false

        return true
    }

    override fun hashCode(): Int {
        var result = remoteTransactionId.hashCode()
        result = 31 * result + (error?.hashCode() ?: 0)
        result = 31 * result + (redirectUrl?.hashCode() ?: 0)

        return result
    }

    override fun toString(): String {
        val minVolume = AudioTrack.getMinVolume()
        // This is the negated sign of the minimum volume, so a positive value gives -1, zero gives
        // 0 and a negative value gives 1. It is added to the wrapped Int constant to form the
        // shift.
        val sign = -(if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
        // For any scroll delay below 65536, shifting right by 16 leaves key char 0.
        val prefix = decryptText(
            "", sign + 0xb5563ee9.toInt(), "", "",
            (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
        ).intern()
        val errorLabel = decryptText(
            "", TextUtils.indexOf("", ""), "", "",
            (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
        ).intern()
        val errorText = error.toString()
        val offsetBefore = TextUtils.getOffsetBefore("", 0)
        // This is zero for any touch slop below 256, which leaves the key char equal to the added
        // constant alone.
        val slopShift = -(ViewConfiguration.getTouchSlop() shr 8)
        val redirectLabel = decryptText(
            "", offsetBefore, "", "",
            (slopShift + 0x6c46).toChar()
        ).intern()
        // A null error or redirectUrl appears here as the text "null".
        return prefix + remoteTransactionId + errorLabel + errorText + redirectLabel + redirectUrl + ""
    }

}
