/*
 * Declares an interface exposing a label and a name, plus a helper object whose two public methods
 * both return the object's toString. A private helper turns a char array into a string by passing
 * it pairwise through StringCipher with the four stored keys.
 */
package app.ui

import app.payment.StringCipher

interface Labeled2 {
    fun getLabel(): String
    fun getName(): String

    object StringUtil {

        @JvmStatic
        fun describe(labeled: Labeled2): String {
            return labeled.toString()
        }

        @JvmStatic
        fun summarize(labeled: Labeled2): String {
            return labeled.toString()
        }

        // Decodes the input two chars at a time; the first decoded char holds the length.
        private fun decodeChars(encoded: CharArray): String {
            val decoded = CharArray(encoded.size)
            val buffer = CharArray(2)
            var i = 0
            while (i < encoded.size) {
                buffer[0] = encoded[i]
                // Pairs are read at i and i+1, so the input needs an even size.
                buffer[1] = encoded[i + 1]

                StringCipher.decodePair(buffer, keyB, keyC, keyD, keyA)

                decoded[i] = buffer[0]
                decoded[i + 1] = buffer[1]
                i += 2
            }

            val length = decoded[0].code
            return String(decoded, 1, length)
        }

        private var keyA = '\u0768'
        private var keyB = '\u2b9f'
        private var keyC = '\udf9e'
        private var keyD = '\u6f6a'

    }
}
