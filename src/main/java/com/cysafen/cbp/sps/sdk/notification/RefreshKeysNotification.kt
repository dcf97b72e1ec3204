/*
 * Handles its notification by logging a decoded message with data and then passing itself to
 * SsoKeyManager.onNotification. decodeRefreshString rebuilds text from patTable, or from sdkTable
 * when patTable is null. The length comes from lengthKey plus valueBias or from the table itself,
 * the first char comes from firstChar plus mathKey, and each later char is the previous one plus a
 * table delta. Both methods share the companion counters, which stay in 0..127.
 */
package com.cysafen.cbp.sps.sdk.notification

import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import app.payment.Logger2
import app.payment.SsoKeyManager

class RefreshKeysNotification(
    data: Notification.Data,
    completion: (() -> Unit)? = null
) : Notification(data, completion) {

    override fun performAction() {
        tickFlag = (sequenceCounterMaybe + 85) % 128
        Logger2.log(
            decodeRefreshString(
                ExpandableListView.getPackedPositionChild(0L) + 610596298,
                (-77 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toByte(),
                -36 - TextUtils.indexOf("", "", 0),
                TextUtils.lastIndexOf("", '0', 0, 0) + 1768107782,
                (ViewConfiguration.getScrollDefaultDelay() shr 16).toShort()
            ).intern(),
            data
        )
        SsoKeyManager.onNotification(this)
        val step = tickFlag + 61
        sequenceCounterMaybe = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
    }

    companion object {
        private var sequenceCounterMaybe: Int = 1
        private var tickFlag: Int = 0
        private var offsetBase: Int = -610596294
        private var sdkTable: ShortArray? = null
        private var patTable: ByteArray? = ByteArray(0)
        private var valueBias: Int = 74
        private var mathKey: Int = -1768107710

        // Decodes an obfuscated string constant by walking the encoded table backwards from a start position.
        private fun decodeRefreshString(index: Int, xorKey: Byte, lengthKey: Int, firstChar: Int, addKey: Short): String {
            val out = StringBuilder()
            var length = lengthKey + valueBias
            val fromTable: Int
            // A length of -1 means the real length is stored in the table at offsetBase + index;
            // for example, lengthKey -75 with valueBias 74 gives -1.
            if (length == -1) {
                tickFlag = (sequenceCounterMaybe + 19) % 128
                fromTable = 1
            } else {
                fromTable = 0
            }
            if (fromTable != 0) {
                val step = tickFlag + 101
                sequenceCounterMaybe = step % 128
                if (step % 2 == 0) {
                    throw NullPointerException()
                }
                val bytes = patTable
                // After valueBias is added, the value is narrowed back to Byte for patTable or to
                // Short for sdkTable, so the stored length wraps within that type's range.
                length = if (bytes == null) {
                    (sdkTable!![offsetBase + index] + valueBias).toShort().toInt()
                } else {
                    (bytes[offsetBase + index] + valueBias).toByte().toInt()
                }
            }
            // A length of zero or less skips the loop and returns an empty string.
            if (length > 0) {
                val step = tickFlag + 27
                sequenceCounterMaybe = step % 128
                val start = if (step % 2 == 0) {
                    (index shl length) / 5 / offsetBase
                } else {
                    // With offsetBase + index at 10 and length 4, start is 12. A stored length
                    // adds fromTable, so reading covers 13, 12, 11, just past the length entry;
                    // otherwise it covers 12, 11, 10.
                    index + length - 2 + offsetBase
                }
                var position = start + fromTable
                var current = (firstChar + mathKey).toChar()
                out.append(current)
                var count = 1
                while (count < length) {
                    val bytes = patTable
                    val delta = if (bytes != null) {
                        (bytes[position] + addKey).toByte().toInt()
                    } else {
                        (sdkTable!![position] + addKey).toShort().toInt()
                    }
                    // Each char is the previous code plus the delta xor xorKey; for example, a
                    // previous 65, delta 3 and xorKey 1 give 65 + 2 = 67.
                    current = (current.code + (delta xor xorKey.toInt())).toChar()
                    out.append(current)
                    count++
                    position--
                }
            }
            return out.toString()
        }
    }
}
