/*
 * Passes a failure and its callback to the session tracker from a suspend method, but throws when
 * label is nonzero. The exception message comes from a char-array helper that also advances two
 * counters shared by every instance through the companion object.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.CoroutineScope

internal class FailureHandlerLambda(
    private val tracker: SessionTracker,
    private val failure: Failure,
    private val listener: ResultCallback,
) {

    private var label = 0

    suspend fun runSuspend(scope: CoroutineScope) {
        if (label != 0) {
            throw IllegalStateException(decodeString(charArrayOf()).intern())
        }
        tracker.notifyListener(failure, listener)
    }

    // The first char is the seed; every following char is XORed with (index * seed) and the key.
    private fun decodeString(cs: CharArray): String {
        val key = cs[0].code
        // The counters never affect the output; stateIndex becomes (stateNext + 45) mod 128, so 1
        // gives 46.
        val encIndex = stateNext + 45
        stateIndex = encIndex % 128
        return buildString(cs.size - 1) {
            for (i in 1..<cs.size) {
                val advIndex = stateIndex + 115
                stateNext = advIndex % 128
                // Only the low 16 bits of the Long XOR survive the Int and Char conversions.
                append(((cs[i].code.toLong() xor (i * key).toLong() xor xorKey).toInt()).toChar())
            }
        }
    }

    private companion object {
        private const val xorKey = -4304036955917621693L
        private var stateNext = 1
        private var stateIndex = 0
    }
}
