/*
 * Runs ScopedAction with the enabled flag on Dispatchers.Default. It also holds a decoder that
 * XORs chars against a key that depends on their position.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ScopedTask(private val enabled: Boolean) {
    private var label = 0
    suspend fun runSuspend(scope: CoroutineScope) {
        if (label != 0) throw IllegalStateException(decodeChars(charArrayOf()).intern())
        withContext(Dispatchers.Default) {
            ScopedAction(enabled).runSuspend(this)
        }
    }

    companion object {
        // The first char seeds the XOR applied to the remaining chars
        private fun decodeChars(data: CharArray): String {
            val seed = data[0]
            val result = CharArray(data.size - 1)
            var idx: Int = 1
            while (idx < data.size) {
                // Each char is XORed with its index times the seed, then with keySeed.
                // toInt().toChar() keeps only the low 16 bits, so the rest of the long has no
                // effect.
                result[idx - 1] = ((data[idx].code xor idx * seed.code).toLong() xor keySeed).toInt().toChar()
                idx++
            }
            return String(result)
        }

        private val keySeed: Long = 7883338588962594107L
    }
}
