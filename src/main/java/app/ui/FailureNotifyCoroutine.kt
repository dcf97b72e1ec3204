/*
 * Hands a stored failure and callback to the tracker's notifyListener when a coroutine step runs.
 * The companion rebuilds a string from a char array by passing it, two chars at a time, through
 * StringCipher with four fixed key chars.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.CoroutineScope

internal class FailureNotifyCoroutine(private val handler: SessionTracker, private val failure: Failure, private val callback: ResultCallback3) {

    suspend fun startCoroutine(scope: CoroutineScope) {
        handler.notifyListener(failure, callback)
    }

    companion object {
        private val keyA = '\u2416'
        private val keyB = '\u0ff7'
        private val keyC = '\u8dfa'
        private val keyD = '\ub345'

        // Decodes an obfuscated string: pairs of chars run through the cipher, first char holds the length
        private fun decode(chars: CharArray): String {
            val decodedChars = CharArray(chars.size)
            val keys = CharArray(2)
            var i = 0

            while (i < chars.size) {
                keys[0] = chars[i]
                keys[1] = chars[i + 1]
                // The output pair is read back from the same keys buffer after this call.
                StringCipher.transform(keys, keyA, keyB, keyC, keyD)
                decodedChars[i] = keys[0].code.toChar()
                decodedChars[i + 1] = keys[1].code.toChar()
                i += 2
            }

            // The first decoded char holds the length, so a first code of 5 returns decoded chars
            // 1 through 5.
            return String(decodedChars, 1, decodedChars[0].code)
        }
    }
}
