/*
 * Holds a double value and a repeat count, with Gson field names and Java serialization. Its
 * toString deciphers two int arrays at call time through StringCipher and splices the field values
 * between them.
 */
package app.ui

import app.payment.StringCipher
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RepeatedValue(
    @SerializedName("_value") private var value: Double = 0.0,
    @SerializedName("_repeat") private var repeat: Int = 0
) : Serializable {

    fun getRepeat(): Int {
        return repeat
    }

    fun setRepeat(i: Int) {
        repeat = i
    }

    fun getValue(): Double {
        return value
    }

    fun setValue(d: Double) {
        value = d
    }

    /**
     * Builds the result as the first 21 decoded chars, then value, then the first 10 decoded
     * chars, then repeat, then a closing parenthesis.
     */
    override fun toString(): String {
        return StringBuilder()
            .append(
                decode(
                    intArrayOf(
                        1381740870, 1308936973, -1589023283, -1247398557, -1065558377, -1463263786,
                        -443037593, -624341546, 18272880, -864423252, -620020414, 1705441416
                    ),
                    21
                ).intern()
            )
            .append(value)
            .append(
                decode(
                    intArrayOf(-156123621, 719686819, -1745725852, -770623361, -19094850, -317353591),
                    10
                ).intern()
            )
            .append(repeat)
            .append(')')
            .toString()
    }

    companion object {
        private val KEY = intArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)

        // Each int holds two chars; pairs of ints form one four-char block that is deciphered with KEY.
        private fun decode(data: IntArray, length: Int): String {
            val block = CharArray(4)
            // Each int yields two chars, so 12 ints give 24 chars before trimming to length.
            val out = CharArray(data.size shl 1)
            // Only a copy of KEY is handed to StringCipher.transform, so KEY itself is never
            // passed to it.
            val key = KEY.clone()
            var i = 0
            // Steps by two and reads data[i + 1], so data needs an even size or the read goes out
            // of bounds.
            while (i < data.size) {
                block[0] = (data[i] shr 16).toChar()
                block[1] = data[i].toChar()
                val next = i + 1
                block[2] = (data[next] shr 16).toChar()
                block[3] = data[next].toChar()
                StringCipher.transform(block, key, false)
                // Two chars per int, so i = 2 writes out[4..7].
                val j = i shl 1
                out[j] = block[0]
                out[j + 1] = block[1]
                out[j + 2] = block[2]
                out[j + 3] = block[3]
                i += 2
            }
            // The length must not exceed the size of out; 21 keeps 21 of 24 chars.
            return String(out, 0, length)
        }
    }
}
