/*
 * Moves work onto Dispatchers.Default and runs a fresh BackgroundStep there. The step gets the
 * withContext scope rather than the caller's, and the suspend call returns only after the step
 * completes.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BackgroundTask {
    private var label = 0
    suspend fun runSuspend(scope: CoroutineScope) {
        if (label != 0) throw IllegalStateException(decodeString(charArrayOf()).intern())
        withContext(Dispatchers.Default) {
            BackgroundStep().runSuspend(this)
        }
    }

    companion object {
        private val keyA: Char = '\ufc78'
        private val keyB: Char = '\u8816'
        private val keyC: Char = '\ubf8a'
        private val keyD: Char = '\ua129'

        // Deciphers the chars in pairs; the first decoded char holds the string length
        private fun decodeString(data: CharArray): String {
            val result = CharArray(data.size)
            val pair = CharArray(2)
            var idx: Int = 0
            while (idx < data.size) {
                pair[0] = data[idx]
                pair[1] = data[idx + 1]
                StringCipher.decrypt(pair, keyC, keyA, keyB, keyD)
                result[idx] = pair[0]
                result[idx + 1] = pair[1]
                idx += 2
            }
            // Index 0 holds the length, so the text starts at 1. A first code of 3 returns
            // result[1..3], so result must hold at least length + 1 chars.
            return String(result, 1, result[0].code)
        }
    }
}
