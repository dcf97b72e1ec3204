/*
 * Charge pairs a monetary amount with a count and can be serialized both by Gson, under the JSON
 * keys "value" and "count", and by Java serialization. Equality and hashing depend on both fields
 * together. toString builds its text from two label strings produced by the companion's decode,
 * which maps table entries to characters. The companion can also produce a randomly filled Charge.
 */
package app.ui

import android.text.TextUtils
import android.view.Gravity
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlin.random.Random

data class Charge(@SerializedName("value") var amount: Double = 0.0,
                  @SerializedName("count") var count: Int = 0): Serializable {
    /**
     * Both values must be strictly above zero, so a zero amount or a zero count each makes the
     * result false.
     */
    fun isPositive(): Boolean = this.amount > 0 && this.count > 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Charge) return false

        return this.amount.equals(other.amount) && this.count == other.count
    }

    override fun hashCode(): Int {
        var result = amount.hashCode()

        // Int.hashCode is the value itself, so for amount hash h and count 3 the result is 31*h +
        // 3.
        result = 31 * result + count.hashCode()

        return result
    }

    override fun toString(): String {
        // The offset comes from a platform call and is added to each byte before that sum is used
        // as an index into TABLE.
        val prefix = decode(null, byteArrayOf(-112, -125, -113, -114, -115, -116, -120, -117, -118, -124, -120, -125,
                -119, -121, -120, -125, -120, -121, -122, -125, -124, -123, -124, -125, -126, -127), null,
                127 - Gravity.getAbsoluteGravity(0, 0))
        val separator = decode(null, byteArrayOf(-112, -125, -113, -114, -115, -126, -110, -111), null,
                126 - TextUtils.indexOf("", '0'))
        // The output is the prefix, then amount, then the separator, then count, then a closing
        // parenthesis.
        return StringBuilder()
                .append(prefix.intern())
                .append(amount)
                .append(separator.intern())
                .append(count)
                .append(')')
                .toString()
    }

    companion object Factory {
        /**
         * The code of each entry has TABLE_SHIFT subtracted from it in decode to give the output
         * character.
         */
        private val TABLE = charArrayOf('\u011e', '\u0140', '\u0151', '\u0146', '\u0153', '\u0156', '\u0121',
                '\u013e', '\u0142', '\u0149', '\u0105', '\u014a', '\u014c', '\u0152', '\u014b', '\u011a', '\u0109',
                '\u00fd')
        private const val TABLE_SHIFT = 221
        /**
         * Both flags are true and never reassigned, so decode returns from its byte branch and its
         * later branches do not run.
         */
        private val USE_BYTES = true
        private val USE_CHARS = true

        fun create(): Charge {
            // The amount falls in [0, 200) and the count in 0..9, so a created Charge can have
            // count 0 and then isPositive returns false.
            return Charge((Random.nextDouble(200.0)), (Random.nextInt(10)))
        }

        // Builds a string from table entries picked by the given indices, read in reverse order.
        private fun decode(chars: CharArray?, bytes: ByteArray?, ints: IntArray?, offset: Int): String {
            val table = TABLE
            val shift = TABLE_SHIFT
            if (USE_BYTES) {
                val length = bytes!!.size
                val result = CharArray(length)
                for (i in 0 until length) {
                    // Output position i reads input position length-1-i, so with three bytes
                    // result[0] comes from bytes[2]; each byte plus offset must fall in 0..17 or
                    // the lookup throws.
                    result[i] = (table[bytes[length - 1 - i] + offset].code - shift).toChar()
                }
                return String(result)
            }
            if (USE_CHARS) {
                val length = chars!!.size
                val result = CharArray(length)
                for (i in 0 until length) {
                    result[i] = (table[chars[length - 1 - i].code - offset].code - shift).toChar()
                }
                return String(result)
            }
            val length = ints!!.size
            val result = CharArray(length)
            for (i in 0 until length) {
                result[i] = (table[ints[length - 1 - i] - offset].code - shift).toChar()
            }
            return String(result)
        }
    }
}
