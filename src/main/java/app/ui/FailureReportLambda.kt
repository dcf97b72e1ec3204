/*
 * Holds a SessionTracker, a Failure and a ResultCallback3 so that runInScope can hand the failure
 * and callback to the tracker later from a coroutine. A private companion keeps four char keys,
 * which are set when the companion is initialised, and uses them to turn char arrays back into
 * strings.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.common.Failure

internal class FailureReportLambda(
    private val handler: SessionTracker,
    private val failure: Failure,
    private val target: ResultCallback3,
) {
    suspend fun runInScope() {
        // The stored failure and callback are passed in that order.
        handler.notifyListener(failure, target)
    }

    private companion object {
        private val keyA: Char
        private val keyB: Char
        private val keyC: Char
        private val keyD: Char

        init {
            keyC = '\u80e0';
            keyA = '\u0584';
            keyD = '\u3733';
            keyB = '\uf0bb';
        }

        // Deciphers the chars two at a time; the first decoded char holds the string length.
        private fun decodeString(cs: CharArray): String {
            var offset = 0
            val size = cs.size

            val cs1 = CharArray(size)
            val cs2 = CharArray(2)

            // Each pass copies one pair into the two-char buffer, deciphers it there with the four
            // keys and writes it back to the same positions.
            while (offset < size) {
                cs2[0] = cs[offset + 0]
                cs2[1] = cs[offset + 1]

                CharCipher2.decipher(cs2, keyB, keyA, keyC, keyD)

                cs1[offset + 0] = cs2[0]
                cs1[offset + 1] = cs2[1]

                offset += 2
            }

            var size2 = cs1[0].code

            // For example, a length of 3 returns the chars at indices 1 to 3.
            return String(cs1, 1, size2)
        }
    }

}
