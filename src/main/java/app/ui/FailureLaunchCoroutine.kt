/*
 * Moves failure handling onto the main dispatcher. executeAsync switches context with
 * withContext(Dispatchers.Main), then builds a FailureHandlerLambda from the stored tracker,
 * failure and listener and runs it. It suspends until that finishes, and the handler receives the
 * scope that withContext supplies.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.common.Failure

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FailureLaunchCoroutine(
    private val sessionTracker: SessionTracker,
    private val failure: Failure,
    private val listener: ResultCallback3,
) {
    suspend fun executeAsync(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            // The qualified this@ references are needed because inside withContext, this is the
            // new CoroutineScope, which is what runSuspend receives.
            FailureHandlerLambda(this@FailureLaunchCoroutine.sessionTracker, this@FailureLaunchCoroutine.failure, this@FailureLaunchCoroutine.listener).runSuspend(this)
        }
    }

    // Decodes an obfuscated string by XOR-ing each char with a rolling key state and the static keys.
    private fun decodeString(cipher: CharArray, data: CharArray, seed: Char, state: CharArray, shift: Int): String {
        var i = 0
        // Cloning leaves the caller's arrays unchanged; only the copies are seeded and shifted.
        val state2 = state.clone()
        val cipherMut = cipher.clone()
        state2[0] = (seed.code xor state2[0].code).toChar()
        cipherMut[2] = (cipherMut[2].code + shift).toChar()
        val count = data.size
        val out = CharArray(count)
        while (i < count) {
            CharCipher.mix(state2, cipherMut, i)
            // Each output char XORs the input with one state slot chosen by (i + 3) % 4 (i = 0
            // uses slot 3, i = 1 uses slot 0), so state needs at least four entries; the three
            // companion keys are XORed in as well.
            out[i] = (data[i].code.toLong() xor state2[(i + 3) % 4].code.toLong() xor decodeKeyLong xor decodeKeyInt.toLong() xor decodeKeyChar.code.toLong()).toInt().toChar()
            i++
        }
        return String(out)
    }

    companion object {
        private var decodeKeyChar: Char = '\u0000'
        private var decodeKeyLong: Long = 0L
        private var decodeKeyInt: Int = 0

        init {
            FailureLaunchCoroutine.decodeKeyChar = '\u0000'
            FailureLaunchCoroutine.decodeKeyLong = 6956505459537634902L
            FailureLaunchCoroutine.decodeKeyInt = 0
        }
    }
}
