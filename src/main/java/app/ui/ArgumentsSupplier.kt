/*
 * Supplies a fragment's argument Bundle through a no-argument function, throwing
 * IllegalStateException when the fragment has none, with a message built from strings decoded pair
 * by pair.
 */
package app.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.payment.PairSwapper as CharCipher2

class ArgumentsSupplier(private val fragment: Fragment) : () -> Bundle {
    private val keyOne = '\uD5B9'
    private val keyTwo = '\u131C'
    private val keyThree = '\u246B'
    private val keyFour = '\u423E'

    override fun invoke(): Bundle = getFragmentArguments()

    fun getFragmentArguments(): Bundle {
        val args = fragment.arguments
        if (args != null) {
            return args
        }
        throw IllegalStateException(
            decodeChars(charArrayOf()).intern() + fragment + decodeChars(charArrayOf()).intern()
        )
    }

    // Decodes the input two chars at a time; the first decoded char holds the string length.
    private fun decodeChars(input: CharArray): String {
        val result = CharArray(input.size)
        val previous = CharArray(2)
        // Steps by two, so input needs an even length; each pair is decoded in place in previous,
        // with keys passed in the order three, four, one, two.
        for (i in input.indices step 2) {
            previous[0] = input[i]
            previous[1] = input[i + 1]
            CharCipher2.decode(previous, keyThree, keyFour, keyOne, keyTwo)
            result[i] = previous[0]
            result[i + 1] = previous[1]
        }
        // The code of the first decoded char sets how many following chars form the string.
        val length = result[0].code
        return String(result, 1, length)
    }
}
