/*
 * Runs a background step that calls prepare and then finish on the shared StateDispatcher
 * instance, in that order. It also holds a decoder that turns packed ints into the text of its
 * error message. Each decode call works on its own copy of the companion's int table.
 */
package app.ui

import android.view.View
import kotlinx.coroutines.CoroutineScope

internal class BackgroundStep {
    private var label = 0
    suspend fun runSuspend(scope: CoroutineScope) {
        if (label != 0) throw IllegalStateException(decodeString(intArrayOf(), 47 - View.getDefaultSize(0, 0)).intern())
        StateDispatcher.prepare(StateDispatcher.instance)
        StateDispatcher.finish(StateDispatcher.instance)
    }

    companion object {
        private var dataInts: IntArray = intArrayOf()

        // Splits each int into two chars and deciphers them in blocks of four
        private fun decodeString(data: IntArray, length: Int): String {
            val block = CharArray(4)
            // The output holds twice data.size chars. Each pass reads data[idx + 1], so data needs
            // an even count; for example, 2 ints fill one 4-char block.
            val result = CharArray(data.size shl 1)
            val detailedProcessor = dataInts.clone()
            var idx: Int = 0
            while (idx < data.size) {
                // shr keeps the sign, but toChar keeps only the low 16 bits, so this yields the
                // high half of the int.
                block[0] = (data[idx] shr 0x10).toChar()
                block[1] = (data[idx] and 0xFFFF).toChar()
                block[2] = (data[idx + 1] shr 0x10).toChar()
                block[3] = (data[idx + 1] and 0xFFFF).toChar()
                BlockCipher2.decipherBlock(block, detailedProcessor, false)
                result[idx shl 1] = block[0]
                result[(idx shl 1) + 1] = block[1]
                result[(idx shl 1) + 2] = block[2]
                result[(idx shl 1) + 3] = block[3]
                idx += 2
            }
            return String(result, 0, length)
        }
    }
}
