/*
 * Holds a payment authorization result parsed by Gson: an authorized flag, optional error and
 * reason text, and an optional Transaction2 receipt. Values are exposed through getters and
 * compared field by field in equals and hashCode. They are rendered either through Redaction, as
 * full or sanitized output, or by toString, which joins decoded labels with the raw field values.
 */
package app.payment

import com.google.gson.annotations.SerializedName
import app.payment.Redactable.Redaction

class PaymentResponse2 : Describable {
    /**
     * Gson fills these private fields by reflection using the SerializedName keys. A key missing
     * from the JSON leaves the default, so authorized stays false and the others stay null;
     * nothing in this class reassigns them.
     */
    @SerializedName("authorized")
    private var authorized = false

    @SerializedName("error")
    private var error: String? = null

    @SerializedName("reason")
    private var reason: String? = null

    @SerializedName("paymentReceipt")
    private var paymentReceipt: Transaction2? = null

    override fun full(): String {
        // Both views hand the whole object to Redaction and differ only in which of its formatters
        // runs.
        return Redactable.Redaction.format(this)
    }

    override fun sanitized(): String {
        return Redactable.Redaction.formatSanitized(this)
    }

    fun isAuthorized(): Boolean {
        return authorized
    }

    fun getError(): String? {
        return error
    }

    fun getReason(): String? {
        return reason
    }

    fun getPaymentReceipt(): Transaction2? {
        return paymentReceipt
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The receipt check defers to Transaction2's own equals, and two null receipts count as
        // equal.
        if (other is PaymentResponse2) {
            return this.authorized == other.authorized &&
                    this.error == other.error &&
                    this.reason == other.reason &&
                    this.paymentReceipt == other.paymentReceipt
        }
        return false
    }

    override fun hashCode(): Int {
        // Fields are folded in order with a multiplier of 31. authorized contributes 1 or 0, and a
        // null error, reason or receipt contributes 0.
        var result = if (authorized) 1 else 0
        result = 31 * result + (error?.hashCode() ?: 0)
        result = 31 * result + (reason?.hashCode() ?: 0)
        result = 31 * result + (paymentReceipt?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Each label is decoded again on every call and then interned, so repeated calls share one
        // String instance per label. Field values are appended without redaction, and the receipt
        // goes through its own toString.
        return decodeString(
            intArrayOf(
                702393650, -322323178, 2134914619, 1579260412, -624248874, -1677310972, 428170700,
                569743427, -1714372877, 1095528623, -768853643, -585679458, 356825166, 1604434121,
                2026929685, 1105955216, -697874013, 3370062, -904051953, 484292347, -386938830,
                1570533631
            ), 44
        ).intern() + authorized +
                decodeString(intArrayOf(-156581028, -812493115, 687438084, 1949396014), 8).intern() + error +
                decodeString(
                    intArrayOf(-240591958, -1472366733, -1012074045, 705025534, -1324497252, 1995721017), 9
                ).intern() + reason +
                decodeString(
                    intArrayOf(
                        201854092, 575476445, -1971055794, 1450525794, -1800194984, -1105297310,
                        -1117599601, -100612227, -1324497252, 1995721017
                    ), 17
                ).intern() + paymentReceipt + ")"
    }

    companion object {
        // Key used to decrypt this class's string constants
        private val keyTable = intArrayOf(
            -832913495,
            1932077217,
            1114487157,
            340539574,
            2054997888,
            -887075290,
            -1440608683,
            -726896504,
            31952390,
            1882868342,
            -626603172,
            1847418453,
            -1663752457,
            -767689407,
            1913650305,
            817776342,
            -429324531,
            -374209423
        )

        // Decrypts an encoded string, two ints (four chars) per block, and keeps the first `size` chars
        private fun decodeString(data: IntArray, size: Int): String {
            val chars = CharArray(4)
            // Each int yields two chars, so output holds twice as many chars as data has ints; the
            // first toString label passes 22 ints and gets 44 chars.
            val output = CharArray(data.size shl 1)
            // processBlock receives a copy, so whatever it does to key cannot change keyTable for
            // later calls.
            val key = keyTable.copyOf()
            var index = 0
            var offset = 0
            // data.size must be even, because an odd count would read past the end at data[index +
            // 1].
            while (index < data.size) {
                // The high 16 bits of each int become one char, and toChar keeps the low 16 bits
                // for the next one.
                chars[0] = (data[index] shr 16).toChar()
                chars[1] = data[index].toChar()
                chars[2] = (data[index + 1] shr 16).toChar()
                chars[3] = data[index + 1].toChar()
                BlockCipher3.processBlock(chars, key, false)
                output[offset] = chars[0]
                output[offset + 1] = chars[1]
                output[offset + 2] = chars[2]
                output[offset + 3] = chars[3]
                index += 2
                offset += 4
            }
            // size trims padding from the last block: the reason label decodes 6 ints into 12
            // chars and keeps 9.
            return String(output, 0, size)
        }
    }
}
