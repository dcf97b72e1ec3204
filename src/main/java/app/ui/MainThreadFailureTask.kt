/*
 * Delivers a failure report on the main dispatcher by switching to Dispatchers.Main and running a
 * FailureReporter2 there, built from the tracker, failure and callback this task holds.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainThreadFailureTask(
    private val tracker: SessionTracker,
    private val failure: Failure,
    private val callback: ResultCallback
) {
    companion object {
        /** XOR key for the string decoder. */
        private val decodeKey: Long = 6196812114327295976L

        /** XOR-decode the char array; the first 4 chars act as key and are dropped from the result. */
        private fun decodeString(cs: CharArray): String {
            val decrypted = CharCipher.decrypt(decodeKey, cs)
            for (i in 4 until decrypted.size) {
                // Index 4 onward is rewritten in place; each char is XORed with one of the first
                // four chars, chosen cyclically by i % 4, and with (i - 4) times the key, then
                // truncated to a Char, so i = 5 uses decrypted[1] and 1 * decodeKey.
                decrypted[i] = (
                    decrypted[i].code.toLong() xor
                    decrypted[i % 4].code.toLong() xor
                    ((i.toLong() - 4) * decodeKey)
                ).toInt().toChar()
            }
            return String(decrypted, 4, decrypted.size - 4)
        }
    }

    suspend fun runSuspend(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            // Runs inside the withContext scope, so this call returns only after the reporter
            // finishes on the main dispatcher.
            FailureReporter2(tracker, failure, callback).runSuspend(this)
        }
    }
}
