/*
 * Holds four string fields of wallet data that Gson maps from JSON. toString joins labels built by
 * a private companion routine with the field values. equals and hashCode both use all four fields.
 */
package app.payment

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName key maps to the private field of the same name, and all four fields are
 * non-null Strings.
 */
class WalletInfo(
    @SerializedName("pubKeySha") private var pubKeySha: String,
    @SerializedName("deviceId") private var deviceId: String,
    @SerializedName("timestamp") private var timestamp: String,
    @SerializedName("walletId") private var walletId: String
) {
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append(decode(""))
            .append(pubKeySha)
        sb.append(decode(""))
            .append(deviceId)
        sb.append(decode(""))
            .append(timestamp)
        sb.append(decode(""))
            .append(walletId)
        sb.append("")
        return sb.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Two instances are equal only when all four fields match by value, which keeps equals
        // consistent with hashCode.
        if (other !is WalletInfo) return false
        return pubKeySha == other.pubKeySha &&
                deviceId == other.deviceId &&
                timestamp == other.timestamp &&
                walletId == other.walletId
    }

    override fun hashCode(): Int {
        // Folds the field hashes with the multiply-by-31 pattern, in the same field order that
        // equals compares them.
        var result = pubKeySha.hashCode()
        result = 31 * result + deviceId.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + walletId.hashCode()
        return result
    }

    companion object {
        private var factor: Long = 1314494626743530939L

        // Decodes an encrypted string; the first four chars of the result are the key
        private fun decode(input: String?): String {
            val inputCharArray = input?.toCharArray()
            var len: Int = 4
            // Works on the char array that XorCipher.transform returns; its first four chars serve
            // as the key and are dropped from the returned string.
            val result = XorCipher.transform(factor, inputCharArray)
            while (len < result.size) {
                // From index 4 onward, each char is xored with key char len % 4 and with (len - 4)
                // * factor truncated to Int. At len 4 that product is 0, so only the key char
                // applies.
                result[len] = (result[len].code.toLong() xor result[len % 4].code.toLong() xor (len - 4) * factor).toInt().toChar()
                len++
            }
            return String(result, 4, result.size - 4)
        }
    }
}
