/*
 * A request built on BaseRequest with an action reference, carrying a wallet id and a pubKeySha
 * value that Gson serializes under those names. It also decodes strings by passing two-char blocks
 * through PairSwapper.swap with four fixed mask chars, and reading the result as length-prefixed
 * text.
 */
package app.payment

import com.google.gson.annotations.SerializedName

class WalletKey(action: ActionRef, @field:SerializedName("walletId") private var walletId: String, @field:SerializedName("pubKeySha") private var pubKeySha: String) : BaseRequest(action) {
    companion object {
        private var decodeMaskC = '\u6c33'
        private var decodeMaskD = '\ud462'
        private var decodeMaskB = '\u02a4'
        private var decodeMaskA = '\ufe07'
        private var decodeSlot = 1
        private var decodeCounter = 0

        // Decodes a string whose characters are transformed in pairs; the first decoded char holds the length.
        private fun decodeString(s: String): String {
            // The input length must be even, because each step reads pairs[i + 1].
            val pairs = s.toCharArray()
            val output = CharArray(pairs.size)
            val buffer = CharArray(2)
            var i = 0
            while (i < pairs.size) {
                buffer[0] = pairs[i]
                buffer[1] = pairs[i + 1]
                // Each two-char block is transformed in place using all four masks, in the order
                // C, D, B, A.
                PairSwapper.swap(buffer, decodeMaskC, decodeMaskD, decodeMaskB, decodeMaskA)
                output[i] = buffer[0]
                output[i + 1] = buffer[1]
                i += 2
                decodeSlot = (decodeCounter + 67) % 128
            }
            // The first decoded char is the length. For example, if it decodes to 5, the result is
            // output[1..5] and later chars are dropped. The length must not exceed size minus one.
            val len = output[0].code
            val result = String(output, 1, len)
            decodeSlot = (decodeCounter + 115) % 128
            return result
        }
    }
}
