/*
 * Forwards a UI event to the session tracker along with the result callback read from a
 * ContentPresenter, so the presenter must exist before events arrive. Each call first advances two
 * counters stored in the companion object, which every handler shares, and runs a character-mixing
 * routine.
 */
package app.ui

import android.text.TextUtils
import android.view.ViewConfiguration

/**
 * Implementing the function type (UiEvent) -> Unit lets the handler be passed as a plain callback,
 * as ContentPresenter.subscribe does with CallbackSubscriber.
 */
internal class ContentEventHandler(
    private val sessionTracker: SessionTracker,
    private val presenter: ContentPresenter
) : (UiEvent) -> Unit {

    companion object {
        private var cursor = 0
        private var savedCursor = 1
        private var keyChars = charArrayOf('i', '\u5d38')
        private var keyMask = -8835362545020084916L

        @JvmStatic
        private fun decodeString(c: Char, keyOffset: Int, length: Int): String {
            val chars = CharArray(length)
            var i = 0
            while (i < length) {
                cursor = (savedCursor + 95) % 128
                // Each output char mixes the index times keyMask, one key char and c, then
                // truncates to 16 bits.
                chars[i] = ((keyMask * i.toLong()) xor keyChars[keyOffset + i].code.toLong() xor c.code.toLong()).toInt().toChar()
                i++
                cursor = (savedCursor + 91) % 128
            }
            return String(chars)
        }
    }

    override operator fun invoke(event: UiEvent) {
        // The expression reduces to cursor + 0x53, so cursor 0 gives savedCursor 83.
        savedCursor = ((cursor and 0x53) + (cursor xor 0x53 or (cursor and 0x53))) % 128
        val c = TextUtils.getOffsetBefore("", 0).toChar()
        val offset = ViewConfiguration.getDoubleTapTimeout() shr 16
        val low = savedCursor and 0x53
        val mixed = -(-(savedCursor xor 0x53 or low))
        // sum equals savedCursor + 0x53, so savedCursor 83 gives sum 166, cursor 38 and the even
        // branch.
        val sum = (low and mixed) + (mixed or low)
        cursor = sum % 128
        if (sum % 2 == 0) {
            val base = -TextUtils.indexOf("", "", 0)
            // (base and 2) + (base or 2) equals base + 2.
            decodeString(c, offset, (base and 2) + (base or 2))
        } else {
            decodeString(c, offset, 2 / TextUtils.indexOf("", "", 0))
        }
        val cb = presenter.callback
        cursor = ((savedCursor + 85 - 1) - 1) % 128
        if (cursor % 2 == 0) {
            sessionTracker.sendEvent(event, cb)
        } else {
            sessionTracker.sendEvent(event, cb)
            val trap = 28 / 0
        }
    }
}
