/*
 * Wraps a payment Callback so that a success first sends a CommandSender command carrying the
 * stored index. Errors from that send are logged with the exception's localized message and
 * otherwise ignored. The wrapped callback receives the success in both cases. Failures pass
 * straight through without any command.
 */
package app.payment

import android.text.AndroidCharacter
import android.view.ViewConfiguration
import android.webkit.URLUtil

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure

/**
 * Callback wrapper that sends a command for the given index and then delegates to the real payment callback.
 */
class LoggedCallback(
    private val index: Int,
    private val delegate: Callback
) : Callback {
    override fun success(info: Any?) {
        // The command goes out before the delegate hears of success, and any Exception from
        // building or sending it is caught so that it cannot stop the delegate call.
        try { CommandSender(Command.ParamSet.ParamIndex(index)).send() } catch (e: Exception) {
            Logger.log(
                decode(
                    "", 7 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                    176 - AndroidCharacter.getEastAsianWidth('0'), URLUtil.isAboutUrl(""),
                    50 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                ) + e.localizedMessage,
                LogConfig.LogTags.tag
            )
            // The delegate is still told of success after a send error, and the return keeps the
            // later call from notifying it a second time.
            delegate.success(info)
            return
        }
        delegate.success(info)
    }

    /**
     * Failures skip the command and go straight to the delegate.
     */
    override fun failure(failure: Failure) {
        delegate.failure(failure)
    }

    companion object {
        private const val BASE = 80

        // Decodes an obfuscated string constant.
        private fun decode(data: String, rotation: Int, offset: Int, reverse: Boolean, length: Int): String {
            val source = data.toCharArray()
            var result = CharArray(length)
            // Each char is shifted by offset minus BASE; for example, a code of 100 with an offset
            // of 90 becomes 110.
            for (position in 0 until length) {
                result[position] = (source[position].code + offset).toChar()
                result[position] = result[position] - BASE
            }
            // This rotates left by rotation places: with length 5 and rotation 2, abcde becomes
            // cdeab, because the first rotation chars are copied to the end, starting at split.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, result, split, rotation)
                System.arraycopy(copy, rotation, result, 0, split)
            }
            // Reversal runs after rotation, so abcde with rotation 2 gives baedc rather than cdeab
            // reversed the other way round.
            if (reverse) {
                val reversed = CharArray(length)
                for (position in 0 until length) {
                    reversed[position] = result[length - position - 1]
                }
                result = reversed
            }
            return String(result)
        }
    }
}
