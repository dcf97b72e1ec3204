/*
 * Exposes a fragment's argument bundle as a callable, throwing IllegalStateException when the
 * fragment has none. invoke delegates to fetchArguments, which builds its error message from
 * decoded text placed around the fragment.
 */
package app.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.payment.StringCipher

class FragmentArguments(
    private val fragment: Fragment
) : () -> Bundle {

    override fun invoke(): Bundle {
        return fetchArguments()
    }

    fun fetchArguments(): Bundle {
        // checkNotNull runs the message lambda only when arguments is null, so decoding never
        // happens on the normal path.
        return checkNotNull(
            fragment.arguments) {
            decode(intArrayOf(), 9) + fragment + decode(intArrayOf(), 19) }
    }

    companion object {
        private val key = intArrayOf()

        // Decodes an encrypted string held as two chars per int, cut to the given length.
        private fun decode(data: IntArray, length: Int): String {
            val block = CharArray(4)
            val out = CharArray(data.size shl 1)
            // Each call passes decrypt its own copy, so nothing decrypt does to the array reaches
            // the shared key.
            val roundKey = key.clone()
            var i = 0
            while (i < data.size) {
                // Each int holds two 16-bit chars, high half first; 0x00410042 yields 'A' then
                // 'B'.
                block[0] = (data[i] shr 16).toChar()
                block[1] = data[i].toChar()
                val next = i + 1
                // Two ints are read per pass, so data needs an even size.
                block[2] = (data[next] shr 16).toChar()
                block[3] = data[next].toChar()
                StringCipher.decrypt(block, roundKey, false)
                val offset = i shl 1
                out[offset] = block[0]
                out[offset + 1] = block[1]
                out[offset + 2] = block[2]
                out[offset + 3] = block[3]
                i += 2
            }
            // length must not exceed twice data.size.
            return String(out, 0, length)
        }
    }
}
