/*
 * Supplies a fragment's argument Bundle as a function value: invoke delegates to getArgs, which
 * returns fragment.arguments or throws IllegalStateException whose message joins decoded text
 * around the fragment.
 */
package app.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.payment.CharPairCipher as PairCipher

class FragmentArgumentsProvider(
    private val fragment: Fragment
) : () -> Bundle {
    fun getArgs(): Bundle = checkNotNull(fragment.arguments) {
        decode(charArrayOf()).intern() + fragment + decode(charArrayOf()).intern()
    }

    override fun invoke(): Bundle {
        return getArgs()
    }

    companion object {
        /**
         * The four keys are shared by every decode call and go to PairCipher.decrypt with each
         * pair.
         */
        private var firstKey: Char = '\u58a2'
        private var secondKey: Char = '\u14c7'
        private var thirdKey: Char = '\ua93e'
        private var fourthKey: Char = '\u6c35'

        // Decodes an obfuscated string two chars at a time; the first decoded char holds the length.
        private fun decode(encoded: CharArray): String {
            val decoded = CharArray(encoded.size)
            val pair = CharArray(2)
            var index = 0
            // Steps by two, so input length is expected to be even; an odd length reads past the
            // array end.
            while (index < encoded.size) {
                pair[0] = encoded[index]
                pair[1] = encoded[index + 1]
                PairCipher.decrypt(pair, firstKey, secondKey, thirdKey, fourthKey)
                decoded[index] = pair[0]
                decoded[index + 1] = pair[1]
                index += 2
            }
            return String(decoded, 1, decoded[0].code)
        }
    }
}
