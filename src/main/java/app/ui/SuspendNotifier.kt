/*
 * Hands a stored value to a callback's success method from a suspending call, after first checking
 * an integer state field. When that field is nonzero, the call throws IllegalStateException with a
 * message built by a companion helper. The helper rebuilds each character by XOR against a
 * per-character cipher state and three shared mask fields.
 */
package app.ui

import android.text.TextUtils
import kotlinx.coroutines.CoroutineScope

internal class SuspendNotifier(
    private val callback: CardReaderCallback,
    private val value: Any?,
) {
    /**
     * Only a value of zero lets runInScope reach the callback, and nothing in this class assigns
     * it.
     */
    private var label = 0
    suspend fun runInScope(scope: CoroutineScope) {
        if (label != 0) throw IllegalStateException(
            decode(
                charArrayOf(),
                charArrayOf(),
                (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar(),
                charArrayOf(),
                TextUtils.getCapsMode("", 0, 0) + 0x2153d436,
            ).intern()
        )
        // Delivers the value given at construction to the callback unchanged.
        callback.success(value)
    }
    companion object {
        /**
         * These masks are XORed into every decoded character, together with the cipher state.
         */
        private var longMask = 0L
        private var intMask = 0
        private var charMask = '\uec75'
    
        // XOR-decodes an obfuscated string, advancing the cipher state once per character
        private fun decode(
            key: CharArray,
            data: CharArray,
            seed: Char,
            state: CharArray,
            offset: Int,
        ): String {
    
            // Works on copies so the caller's arrays stay unchanged. The seed alters the first
            // state slot and offset shifts the third key slot before the loop.
            val stateCopy = state.clone()
            val keyCopy = key.clone()
            stateCopy[0] = (seed.code xor stateCopy[0].code).toChar()
            keyCopy[2] = keyCopy[2].plus(offset)
            val length = data.size
            val cArr = CharArray(length)
            for (i in 0 until length) {
                CharCipher.step(stateCopy, keyCopy, i)
                // The input character is XORed with state slot (i + 3) % 4 (slot 3 for i = 0, slot
                // 0 for i = 1), then with the three masks, and truncated back to a Char.
                cArr[i] = (data[i].code.toLong().xor(stateCopy[(i + 3) % 4].code.toLong()).xor(longMask) xor intMask.toLong() xor charMask.code.toLong()).toInt().toChar()
            }
            return String(cArr)
        }
    }
}
