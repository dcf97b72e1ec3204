/*
 * Handles a wallet termination notification. performAction logs a message decoded from
 * encryptedChars, together with the notification data, and then asks SdkResetController to shut
 * down with this notification.
 */
package com.cysafen.cbp.sps.sdk.notification

import android.media.AudioTrack
import android.text.TextUtils
import android.widget.ExpandableListView
import app.payment.Describable2
import app.payment.Logger2
import app.payment.SdkResetController

internal class WalletTerminationNotification(
    data: Notification.Data,
    completion: (() -> Unit)? = null
) : Notification(data, completion) {

    override fun performAction() {
        val offset = TextUtils.getOffsetBefore("", 0) + 4
        val minVolume = AudioTrack.getMinVolume()
        // The key char is a constant shifted by the sign of the minimum track volume: 1, 0 or -1.
        Logger2.i(
            decode(offset, ((if (minVolume > 0.0F) 1 else if (minVolume == 0.0F) 0 else -1) + 10972).toChar(),
                28 - ExpandableListView.getPackedPositionChild(0L)).intern(),
            data as Describable2
        )
        SdkResetController.shutdown(notification = this)
    }

    companion object {
        private val encryptedChars = charArrayOf()
        private val cipherKey = -8550936931027368371L

        // Decodes an obfuscated string constant from encryptedChars.
        private fun decode(offset: Int, key: Char, length: Int): String {
            val output = CharArray(length)
            var index = 0
            while (index < length) {
                // Each char is XORed with index * cipherKey, which wraps on overflow, and with
                // key, then cut to 16 bits. Index 0 uses key alone. Reads length chars starting at
                // offset.
                output[index] = (encryptedChars[offset + index].code.toLong() xor (index * cipherKey) xor key.code.toLong()).toInt().toChar()
                index++
            }
            return String(output)
        }
    }

}
