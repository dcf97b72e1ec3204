/*
 * Holds a device id, a wallet id and a merchant number under Gson JSON keys, with value equality
 * and a hash over all three. toString builds three labels through the companion's decode, which
 * maps codes through the shared table and subtracts the shared shift, and places the fields
 * between them.
 */
package app.payment

import android.os.Process
import android.text.TextUtils
import com.google.gson.annotations.SerializedName

class DeviceWalletInfo(
    @SerializedName("deviceId")
    private var deviceId: String,
    @SerializedName("walletId")
    private var walletId: String,
    @SerializedName("merchantId")
    private var merchantId: Int,
) {

    companion object {
        private var table = charArrayOf()
        /**
         * The byte path is checked first, so while useBytes is true the chars and codes arguments
         * are never read.
         */
        private var useBytes = true
        private var useChars = true
        /**
         * Subtracted from each table entry to give the output character.
         */
        private var shift = 120

        // Reads the source backwards and maps every code through the table.
        private fun decode(chars: String?, codes: IntArray?, offset: Int, bytesSource: String?): String {
            @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
            val bytes = bytesSource?.let { (it as java.lang.String).getBytes("") }
            val source = chars?.toCharArray()
            val alphabet = table
            val base = shift
            if (useBytes) {
                val length = bytes!!.size
                val result = CharArray(length)
                for (index in 0 until length) {
                    // Bytes are signed, so adding the offset moves negative values to a valid
                    // index. For example, byte -3 with offset 128 reads table[125]. The output is
                    // reversed.
                    result[index] = (alphabet[bytes[length - 1 - index] + offset].code - base).toChar()
                }
                return String(result)
            }
            if (useChars) {
                val length = source!!.size
                val result = CharArray(length)
                for (index in 0 until length) {
                    // The char path subtracts the offset instead, and the output is also reversed.
                    result[index] = (alphabet[source[length - 1 - index].code - offset].code - base).toChar()
                }
                return String(result)
            }
            val length = codes!!.size
            val result = CharArray(length)
            for (index in 0 until length) {
                // The fallback uses raw int codes in the same reversed way.
                result[index] = (alphabet[codes[length - 1 - index] - offset].code - base).toChar()
            }
            return String(result)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DeviceWalletInfo) {
            return false
        }
        if (deviceId != other.deviceId) {
            return false
        }
        if (walletId != other.walletId) {
            return false
        }
        return merchantId == other.merchantId
    }

    override fun hashCode(): Int {
        var result = deviceId.hashCode()

        result = result * 31 + walletId.hashCode()

        // The fields are folded in equals order with multiplier 31.
        result = result * 31 + merchantId.hashCode()
        return result
    }

    override fun toString(): String {
        val prefix = decode(null, null, TextUtils.indexOf("", '0', 0, 0) + 128, "").intern()
        val separator = decode(null, null, TextUtils.indexOf("", "") + 127, "").intern()
        val elapsedCpuTime = Process.getElapsedCpuTime()
        val cpuTimeSign = if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1
        // The offset drops by the CPU-time sign, so a positive CPU time gives 127.
        val lastSeparator = decode(null, null, 128 - cpuTimeSign, "").intern()
        // merchantId is appended as its decimal digits.
        return prefix + deviceId + separator + walletId + lastSeparator + merchantId + ""
    }

}
