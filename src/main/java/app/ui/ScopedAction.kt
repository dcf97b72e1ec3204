/*
 * Applies the enabled flag to the shared StateDispatcher instance from a suspend call. It also
 * keeps a decoder that builds text from a slice of the companion's char table.
 */
package app.ui

import android.webkit.URLUtil
import kotlinx.coroutines.CoroutineScope

internal class ScopedAction(private val enabled: Boolean) {
    private var label = 0
    suspend fun runSuspend(scope: CoroutineScope) {
        if (label != 0) {
            throw IllegalStateException(decodeString(byteArrayOf(), intArrayOf(), URLUtil.isContentUrl("content:")).intern())
        }
        StateDispatcher.applyState(StateDispatcher.instance, enabled)
    }

    companion object {
        private fun decodeString(trail: ByteArray?, data: IntArray, reversed: Boolean): String {
            // data holds four ints: the start offset and length of the slice, then the shift, then
            // the keyId rotation count. The steps below run in a fixed order, and reordering them
            // changes the output.
            val start = data[0]
            val length = data[1]
            val shift = data[2]
            val keyId = data[3]
            // read chars from data set
            var result = CharArray(length)
            System.arraycopy(dataChars, start, result, 0, length)

            if (trail != null) {
                val previous = CharArray(length)
                var carry: Int = 0
                var idx: Int = 0
                while (idx < length) {
                    // Each output char is twice the stored code, plus the trail bit, minus the
                    // previous output char. Codes 3 and 5 with bits 1 and 0 give 7, then 10 minus
                    // 7, which is 3.
                    val delta = if (trail[idx].toInt() == 1) (result[idx].code shl 1) + 1 - carry else (result[idx].code shl 1) - carry
                    previous[idx] = delta.toChar()
                    carry = previous[idx].code
                    idx++
                }
                result = previous
            }

            if (keyId > 0) {
                val temp = CharArray(length)
                System.arraycopy(result, 0, temp, 0, length)
                // Rotates left by keyId: with length 5 and keyId 2, abcde becomes cdeab.
                System.arraycopy(temp, 0, result, length - keyId, keyId)
                System.arraycopy(temp, keyId, result, 0, length - keyId)
            }

            if (reversed) {
                val temp = CharArray(length)
                var idx: Int = 0
                while (idx < length) {
                    temp[idx] = result[length - idx - 1]
                    idx++
                }
                result = temp
            }

            if (shift > 0) {
                var idx: Int = 0
                while (idx < length) {
                    result[idx] = (result[idx].code - shift).toChar()
                    idx++
                }
            }

            return String(result)
        }

        private var dataChars: CharArray = charArrayOf()
    }
}
