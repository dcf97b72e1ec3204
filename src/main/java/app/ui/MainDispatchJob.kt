/*
 * Moves work onto the main thread. runSuspend passes a PrepareReaderCoroutine, built from the same
 * item, tracker and callback, to withContext as the block to run on Dispatchers.Main.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainDispatchJob(
    private val item: Item,
    private val tracker: SessionTracker,
    private val callback: ResultCallback3
) {
    /**
     * Dispatches work onto the main thread.
     */

    companion object {
        // Key chars used by the inline cipher helper.
        private val keyA = 30847.toChar()
        private val keyB = 27325.toChar()
        private val keyC = 16366.toChar()
        private val keyD = 46544.toChar()
    }

    /**
     * Deciphers chars two at a time with the four companion keys. The first deciphered char gives
     * the result's length, and the text starts at index 1, so a code of 3 returns buffer[1..3]. cs
     * must have an even size.
     */
    private fun decodeChars(cs: CharArray): String {
        val buffer = CharArray(cs.size)
        val pair = CharArray(2)
        var i = 0
        while (i < cs.size) {
            pair[0] = cs[i]
            pair[1] = cs[i + 1]
            CharCipher2.decipher(pair, keyB, keyC, keyA, keyD)
            buffer[i] = pair[0]
            buffer[i + 1] = pair[1]
            i += 2
        }
        val len = buffer[0].code
        return String(buffer, 1, len)
    }
    /**
     * Suspends until the main-thread block has finished.
     */
    suspend fun runSuspend(scope: CoroutineScope) {
        withContext(Dispatchers.Main, PrepareReaderCoroutine(item, tracker, callback))
    }
}
