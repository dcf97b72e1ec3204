/*
 * AttestationRecord holds four Gson-mapped identifiers and gives them value equality, hashing and
 * a text form. toString joins each field's string form with separator pieces from the companion's
 * decryptString, whose numeric arguments are computed from Android framework calls. equals and
 * hashCode use the same four fields, so records that are equal also hash equally. The companion
 * fields are shared by all instances and are read on every decode.
 */
package app.payment

import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName

/**
 * walletId is the only non-nullable property; the others may arrive as null from JSON.
 */
class AttestationRecord(
    @SerializedName("attestationId") private val attestationId: String?,
    @SerializedName("userId") private val userId: Int?,
    @SerializedName("walletId") private val walletId: String,
    @SerializedName("backendTransactionId") private val backendTransactionId: Int?
) {
    companion object {
        /**
         * xorKey, keySeed and keyMix are mixed into every decoded character, and nothing shown
         * here changes them.
         */
        private var xorKey = '\u0000'
        private var keySeed = -823322739185588220L
        private var keyMix = 0

        // Decodes an obfuscated string constant
        private fun decryptString(cipher: String?, offset: Int, hexKey: String?, hexCipher: String?, seed: Char): String {
            val mixArray = hexKey?.toCharArray()
            val secretArray = hexCipher?.toCharArray()
            val result = cipher!!.toCharArray()

            val s = mixArray!!.clone()
            val h = secretArray!!.clone()

            s[0] = (s[0].code xor seed.code).toChar()
            h[2] = (h[2].code + offset).toChar()

            for (idx in result.indices) {
                MixRound.mix(s, h, idx)
                val raw = result[idx].code
                // saltIdx cycles 3, 0, 1, 2, so idx 0 uses s[3] and idx 5 uses s[2].
                val saltIdx = (idx + 3) % 4
                // keySeed.toInt() keeps only the low 32 bits of the Long.
                val finalCode = raw xor s[saltIdx].code xor keySeed.toInt() xor keyMix xor xorKey.code
                result[idx] = finalCode.toChar()
            }
            return String(result)
        }
    }

    override fun toString(): String {
        val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
        // The double negation leaves the signum unchanged, so a positive packed position gives 1.
        val intBase = -(-(if (packedChild < 0L) -1 else if (packedChild == 0L) 0 else 1))
        val mask = intBase xor 0x367e0d94
        val maxVol = AudioTrack.getMaxVolume()
        val volSign = -(if (maxVol > 0.0f) 1 else if (maxVol == 0.0f) 0 else -1)
        val key = decryptString(
            "", (((intBase and 0x367e0d94) or mask) shl 1) - mask, "", "",
            (((volSign or 1) shl 1) - (volSign xor 1)).toChar()
        ).intern()
        val idPart = "${this.attestationId}"
        val offset = TextUtils.indexOf("", "", 0, 0)
        val encrypted = decryptString(
            "", (offset and 0x5f2dfedf) + (offset or 0x5f2dfedf), "", "",
            (ViewConfiguration.getTouchSlop() shr 8).toChar()
        ).intern()
        val userPart = "${this.userId}"
        val capsResult = -TextUtils.getCapsMode("", 0, 0)
        val capsXor = capsResult xor 0x21e11e51
        val capsShifted = ((capsResult and 0x21e11e51) or capsXor) shl 1
        val negXor = -capsXor
        val encrypted2 = decryptString(
            "", ((capsShifted or negXor) shl 1) - (capsShifted xor negXor), "", "",
            (android.os.Process.myPid() shr 22).toChar()
        ).intern()
        val walletPart = this.walletId
        val timeStamp = SystemClock.currentThreadTimeMillis()
        // -(s.inv()) equals s + 1, so a timestamp of 0 or more gives 2.
        val stampVal = -((if (timeStamp < -1L) -1 else if (timeStamp == -1L) 0 else 1).inv())
        val stampBase = (stampVal and 0x3a3b69c9) + (stampVal or 0x3a3b69c9)
        val backendPart = "${this.backendTransactionId}"
        val combined = key + idPart + encrypted + userPart + encrypted2 + walletPart
        val tail = decryptString(
            "", ((stampBase or -1) shl 1) - stampBase.inv(), "", "",
            View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
        ).intern()
        // backendPart comes after the tail separator, so it ends the string.
        return combined + tail + backendPart + ""
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AttestationRecord) return false
        if (attestationId != other.attestationId) return false
        if (userId != other.userId) return false
        if (walletId != other.walletId) return false
        if (backendTransactionId != other.backendTransactionId) return false
        return true
    }

    override fun hashCode(): Int {
        // Null fields contribute 0, and each step multiplies by 31 in field order.
        var result = if (attestationId == null) 0 else attestationId.hashCode()
        result = result * 31 + (if (userId == null) 0 else userId.hashCode())
        result = result * 31 + walletId.hashCode()
        result = result * 31 + (if (backendTransactionId == null) 0 else backendTransactionId.hashCode())
        return result
    }
}
