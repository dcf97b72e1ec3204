package app.ui

import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reports the [failure] to the [listener] on the main dispatcher.
 *
 * @property sessionTracker tracker of the current session.
 * @property failure [Failure] to report.
 * @property listener listener notified of the [failure].
 */
internal class FailureReporter2(
    private val sessionTracker: SessionTracker,
    private val failure: Failure,
    private val listener: OnPaymentCallback,
) {
    private val decodeKeyC = '\u30b8'
    private val decodeKeyD = '\u7d4c'
    private val decodeKeyB = '\u32df'
    private val decodeKeyA = '\u8268'

    suspend fun runSuspend() {
        withContext(Dispatchers.Main) {
            sessionTracker.setSessionCompletion<Any?> {
                listener.onFailure(failure) {}
            }
        }
    }

    // Decodes pairs of chars; the first decoded char holds the length of the result.
    private fun decodeString(input: CharArray): String {
        val output = CharArray(input.size)
        val buffer = CharArray(2)

        var i = 0
        while (i < input.size) {
            buffer[0] = input[i]
            buffer[1] = input[i + 1]
            StringCipher.decodeChars(buffer, decodeKeyC, decodeKeyD, decodeKeyB, decodeKeyA)
            output[i] = buffer[0]
            output[i+1] = buffer[1]
            i += 2
        }

        val length = output[0].code
        return String(output, 1, length)
    }
}
