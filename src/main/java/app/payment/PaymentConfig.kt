/*
 * Holds a merchant's payment settings, which Gson reads from the JSON keys named in the
 * SerializedName annotations; the setters are private, so other code can only read them. equals
 * and hashCode both use the same five fields. toString puts each value after a label that the
 * companion's unscramble builds by swapping characters in pairs through a grid. unscramble relies
 * on CipherGrid for the row, column, next-index and cell lookups, and every lookup uses the
 * companion's pivot as its key.
 */
package app.payment

import android.graphics.Color
import android.media.AudioTrack
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.annotations.SerializedName

class PaymentConfig : Describable {
    /**
     * The private setter keeps the value read-only outside this class, so it comes only from
     * Gson's reflective write of the matching key.
     */
    @SerializedName("merchantId")
    var merchantId: String? = null
        private set

    @SerializedName("currencyCode")
    var currencyCode: String? = null
        private set

    /**
     * Stays false when the JSON leaves out the key, because the no-argument constructor runs this
     * initializer before Gson writes any fields.
     */
    @SerializedName("isRemotePaymentAllowed")
    var isRemotePaymentAllowed: Boolean = false
        private set

    @SerializedName("isProximityPaymentAllowed")
    var isProximityPaymentAllowed: Boolean = false
        private set

    @SerializedName("config")
    var config: GatewayConfig? = null
        private set

    /**
     * Checks identity first, then type, then the fields. In Kotlin, != on the nullable references
     * calls equals and counts two nulls as equal, so config is compared by GatewayConfig's own
     * equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PaymentConfig) {
            return false
        }
        if (merchantId != other.merchantId) {
            return false
        }
        if (currencyCode != other.currencyCode) {
            return false
        }
        if (config != other.config) {
            return false
        }
        if (isRemotePaymentAllowed != other.isRemotePaymentAllowed) {
            return false
        }
        return isProximityPaymentAllowed == other.isProximityPaymentAllowed
    }

    /**
     * Multiplies the running result by 31 before adding each field, with true as 1 and false as 0.
     * If the three reference hashes were 1, 2 and 3 and both flags were true, result would go 1,
     * 33, 1026, 31807, 986018. The !! operators throw NullPointerException when merchantId,
     * currencyCode or config is null.
     */
    override fun hashCode(): Int {
        var result = merchantId!!.hashCode()
        result = result * 31 + currencyCode!!.hashCode()
        result = result * 31 + config!!.hashCode()
        result = result * 31 + (if (isRemotePaymentAllowed) 1 else 0)
        result = result * 31 + (if (isProximityPaymentAllowed) 1 else 0)
        return result
    }

    /**
     * Each label comes from unscramble with a length and shift worked out from platform values, is
     * interned, and goes before its value. config.toString() gives "null" for a null config,
     * because Kotlin's toString accepts a nullable receiver.
     */
    override fun toString(): String {
        val merchantLabel = unscramble(
            "",
            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 37,
            (78 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toByte()
        ).intern()
        val merchant = merchantId
        val currencyLabel = unscramble(
            "",
            15 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
            (Color.argb(0, 0, 0, 0) + 62).toByte()
        ).intern()
        val currency = currencyCode
        val configLabel = unscramble(
            "",
            View.getDefaultSize(0, 0) + 9,
            (52 - Color.alpha(0)).toByte()
        ).intern()
        val configText = config.toString()
        val minVolume = AudioTrack.getMinVolume()
        // Turns the minimum volume into its sign, -1, 0 or 1, which shifts the byte passed for the
        // remote label.
        val volumeSign = if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1
        val remoteLabel = unscramble(
            "",
            TextUtils.getTrimmedLength("") + 25,
            (120 + volumeSign).toByte()
        ).intern()
        val remote = isRemotePaymentAllowed
        val proximityLabel = unscramble(
            "",
            Color.green(0) + 28,
            (54 - TextUtils.indexOf("", "", 0, 0)).toByte()
        ).intern()
        return merchantLabel + merchant + currencyLabel + currency + configLabel + configText +
            remoteLabel + remote + proximityLabel + isProximityPaymentAllowed + ""
    }

    companion object {
        /**
         * Lookup table that the cell numbers from CipherGrid.cellAt index into.
         */
        private val alphabet: CharArray = CharArray(0)
        private val pivot: Char = '\u0006'

        /**
         * Decodes a string literal pair by pair: equal pairs are shifted back by [shift],
         * other pairs are substituted through a grid over [alphabet] keyed by [pivot].
         * An odd trailing character is only shifted back.
         */
        private fun unscramble(input: String, length: Int, shift: Byte): String {
            val source = input.toCharArray()
            val table = alphabet
            val key = pivot
            val result = CharArray(length)
            // count is the even-length prefix that is handled two characters at a time. With
            // length 5, index 4 is shifted back on its own and the pairs cover indices 0 to 3.
            var count = length
            if (count % 2 != 0) {
                count--
                result[count] = (source[count].code - shift).toChar()
            }
            if (count > 1) {
                var index = 0
                while (index < count) {
                    val first = source[index]
                    val second = source[index + 1]
                    // A pair of equal characters skips the grid and each one is shifted back; two
                    // 'd' with shift 1 become two 'c'.
                    if (first == second) {
                        result[index] = (first.code - shift).toChar()
                        result[index + 1] = (second.code - shift).toChar()
                    } else {
                        val firstRow = CipherGrid.rowOf(first, key)
                        val firstColumn = CipherGrid.columnOf(first, key)
                        val secondRow = CipherGrid.rowOf(second, key)
                        val secondColumn = CipherGrid.columnOf(second, key)
                        // When both characters share a column, each is replaced by the cell one
                        // row further on in that column, and nextIndex supplies the next row.
                        if (firstColumn == secondColumn) {
                            val nextFirstRow = CipherGrid.nextIndex(firstRow, key)
                            val nextSecondRow = CipherGrid.nextIndex(secondRow, key)
                            result[index] = table[CipherGrid.cellAt(nextFirstRow, firstColumn, key)]
                            result[index + 1] = table[CipherGrid.cellAt(nextSecondRow, secondColumn, key)]
                        } else if (firstRow != secondRow) {
                            result[index] = table[CipherGrid.cellAt(firstRow, secondColumn, key)]
                            result[index + 1] = table[CipherGrid.cellAt(secondRow, firstColumn, key)]
                        } else {
                            // When both characters share a row, each moves one column on within
                            // that row.
                            val nextFirstColumn = CipherGrid.nextIndex(firstColumn, key)
                            val nextSecondColumn = CipherGrid.nextIndex(secondColumn, key)
                            result[index] = table[CipherGrid.cellAt(firstRow, nextFirstColumn, key)]
                            result[index + 1] = table[CipherGrid.cellAt(secondRow, nextSecondColumn, key)]
                        }
                    }
                    index += 2
                }
            }
            return String(result)
        }
    }
}
