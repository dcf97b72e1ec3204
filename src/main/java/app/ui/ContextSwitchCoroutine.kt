/*
 * Runs a suspend step that switches to the main dispatcher and executes MainContextBlock with the
 * stored context, session tracker and callback. The resumeLabel field gates it, so the block is
 * started at most once per instance.
 */
package app.ui

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ContextSwitchCoroutine(
    private val context: Context,
    private val sessionTracker: SessionTracker,
    private val callback: ResultCallback3
) {
    /**
     * Only runInScope writes this field, and only the value 1. It is never reset, so later calls
     * take the early return.
     */
    private var resumeLabel = 0
    suspend fun runInScope(scope: CoroutineScope) {
        // Label 1 means the main-thread block already ran; any other non-zero label is invalid
        if (this.resumeLabel != 0) {
            if (this.resumeLabel != 1) {
                throw IllegalStateException(
                    decryptString(charArrayOf('\u2a33', '\u2a50', '\udda9', '\u96c4', '\u48a8', '\uad17', '\ubc09', '\u552a', '\u6d87', '\u54b8', '\u1fc3', '\uc1e0', '\u241c', '\ud3b2', '\u84c5', '\u5ebf', '\ubf4a', '\u4aa9', '\u0dc1', '\ud7ef', '\u3603', '\uc1ba', '\u8add', '\u2cb2', '\u8948', '\ub8ae', '\u33d9', '\ua5f0', '\u000C', '\u37b9', '\ub8de', '\u22aa', '\u9b40', '\uaebf', '\u21d1', '\ubbff', '\u1233', '\u259f', '\uaee1', '\u3090', '\u957f', '\u9ccc', '\ud7ef', '\u898f', '\u6c69', '\u1b8f', '\u5cf5', '\u0698', '\ue776', '\u928a', '\uc5e1')).intern()
                )
            }
            return
        }

        // Set before withContext, so a call made while the block is still running also returns
        // early.
        this.resumeLabel = 1

        // Suspends until MainContextBlock completes on the main dispatcher.
        withContext(Dispatchers.Main, MainContextBlock(context, sessionTracker, callback))
        return
    }

    // Decodes an obfuscated string: the first 4 chars are a seed, the rest are XOR-masked
    private fun decryptString(data: CharArray): String {
        val decrypted = CharCipher2.decrypt(xorKey, data)
        // Each char from index 4 is XORed with seed char i % 4 and with (i - 4) times the key,
        // truncated to Int. For example, i = 5 uses seed char 1 and the key once.
        for (i in 4 until decrypted.size) {
            decrypted[i] = (decrypted[i].code xor
                    decrypted[i % 4].code xor
                    ((i - 4) * xorKey).toInt()).toChar()
        }
        // Skips the four seed chars, so the result has size - 4 chars.
        return String(decrypted, 4, decrypted.size - 4)
    }

    companion object {
        private const val xorKey = 2193993713518862785L
    }
}
