/*
 * Holds one key and one value, written and read by Gson under the JSON names "key" and "value",
 * with equality and hashing built from both fields. Every member also updates the companion's
 * state and counter, which are static and so shared by all instances. The text for the null-check
 * messages and for toString comes from decode, which walks its input back to front through the
 * companion's char table.
 */
package app.payment

import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration
import com.google.gson.annotations.SerializedName
import kotlin.jvm.internal.Intrinsics

class KeyValuePair {
    @SerializedName("key")
    private val key: String

    @SerializedName("value")
    private val value: String

    /**
     * Both arguments are checked for null before being stored. Each check's message comes from
     * decode, with an offset worked out from a ViewConfiguration value at call time.
     */
    constructor(key: String, value: String) {
        // The null-check messages are decoded with offsets taken from runtime values
        val keyOffset = -(ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 127
        Intrinsics.checkNotNullParameter(key, decode(null, null, keyOffset, "").intern())
        val valueOffset = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 127
        Intrinsics.checkNotNullParameter(value, decode(null, null, valueOffset, "").intern())
        this.key = key
        this.value = value
    }

    fun getKey(): String {
        val next = state + 85
        counter = next % 128
        val result = key
        // Fails on purpose when the counter comes out even
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

    fun getValue(): String {
        val current = counter
        // Both assignments start from the same snapshot of counter, so only the second one lasts.
        // For example, with counter at 1, state becomes 78 and then 98.
        state = (current + 77) % 128
        val result = value
        state = (current + 97) % 128
        return result
    }

    /**
     * Compares identity first, then type, then key, and then value, so value is never compared
     * when the keys differ. Each path moves state or counter on before returning.
     */
    override fun equals(other: Any?): Boolean {
        counter = (state + 73) % 128
        if (this !== other) {
            if (other is KeyValuePair) {
                if (key != other.key) {
                    val next = (counter + 89) % 128
                    state = next
                    counter = (next + 79) % 128
                    return false
                }
                if (value == other.value) {
                    state = (counter + 21) % 128
                    return true
                }
                val current = state
                counter = (current + 85) % 128
                counter = (current + 69) % 128
                return false
            }
            val current = counter
            state = (current + 95) % 128
            val next = current + 29
            state = next % 128
            // Fails on purpose when the counter comes out odd
            if (next % 2 != 0) {
                throw ArithmeticException("divide by zero")
            }
            return false
        }
        val current = counter
        state = (current + 87) % 128
        state = (current + 7) % 128
        return true
    }

    override fun hashCode(): Int {
        state = (counter + 75) % 128
        // Combines the two hashes with the usual multiplier of 31, so key hash 2 and value hash 3
        // give 2*31+3 = 65. The Int arithmetic wraps silently on overflow, and equal pairs always
        // get equal results.
        val result = key.hashCode() * 31 + value.hashCode()
        val next = state + 117
        counter = next % 128
        // Fails on purpose when the counter comes out even
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

    override fun toString(): String {
        val prefix = decode(null, null, TextUtils.lastIndexOf("", '0') + 128, "").intern()
        val str = key
        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        // Turns the fraction into -1, 0 or 1. This sign is added to 127 to give the offset for the
        // text decoded between key and value.
        val sign = if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1
        val text = prefix + str + decode(null, null, sign + 127, "").intern() + value + ""
        val next = counter + 19
        state = next % 128
        // Fails on purpose when the counter comes out odd
        if (next % 2 != 0) {
            throw ArithmeticException("divide by zero")
        }
        return text
    }

    companion object {
        /**
         * Every assignment to state or counter is reduced modulo 128, so both always stay within
         * 0..127.
         */
        private var state: Int = 0
        private var counter: Int = 1
        private var charTable: CharArray = charArrayOf()
        private var decodeFromBytes: Boolean = true
        private var decodeFromChars: Boolean = true
        private var charShift: Int = 189

        // Maps the encoded input, read back to front, through the char table
        @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        private fun decode(chars: String?, codes: IntArray?, offset: Int, bytes: String?): String {
            val byteInput = (bytes as java.lang.String?)?.getBytes("")
            val charInput = chars?.toCharArray()
            val table = charTable
            val shift = charShift
            if (decodeFromBytes) {
                counter = (state + 59) % 128
                val length = byteInput!!.size
                val out = CharArray(length)
                for (index in 0 until length) {
                    state = (counter + 19) % 128
                    // Bytes are signed, so any byte above 127 reads as negative before the offset
                    // is added to it.
                    out[index] = table[byteInput[length - 1 - index] + offset] - shift
                }
                return String(out)
            }
            if (decodeFromChars) {
                val length = charInput!!.size
                val out = CharArray(length)
                counter = (state + 53) % 128
                for (index in 0 until length) {
                    out[index] = table[charInput[length - 1 - index].code - offset] - shift
                }
                return String(out)
            }
            val length = codes!!.size
            val out = CharArray(length)
            for (index in 0 until length) {
                out[index] = table[codes[length - 1 - index] - offset] - shift
            }
            return String(out)
        }
    }
}
