/*
 * Handles its notification by logging a decoded message with data and then passing itself to
 * SdkResetController.instance.handleNotification. decodeTerminateString picks one of three inputs:
 * the bytes of text while useByteTable is set, otherwise chars while flagEnabled is set, otherwise
 * ints. Each path walks its input from last to first, shifts the value by phase, looks the result
 * up in charTable and subtracts charOffset from the code it finds.
 */
package com.cysafen.cbp.sps.sdk.notification

import android.view.ViewConfiguration
import app.payment.Logger2
import app.payment.SdkResetController

class TerminateWalletNotification(
    data: Notification.Data,
    completion: (() -> Unit)? = null,
) : Notification(data, completion) {

    override fun performAction() {
        sequenceState = (sequenceCounterMaybe + 7) % 128
        Logger2.log(
            decodeTerminateString(null, null, 127 - (ViewConfiguration.getLongPressTimeout() shr 16), "")
                .intern(),
            data
        )
        SdkResetController.instance.handleNotification(this)
        val step = sequenceCounterMaybe + 43
        sequenceState = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
    }

    companion object {
        private var sequenceState: Int = 0
        private var sequenceCounterMaybe: Int = 1
        private var charTable = CharArray(0)
        private var useByteTable: Boolean = true
        private var flagEnabled = true
        private var charOffset: Int = 89

        // Decodes an obfuscated string constant given as bytes, chars or ints, read in reverse through the char table.
        private fun decodeTerminateString(chars: String?, ints: IntArray?, phase: Int, text: String?): String {
            val dataBytes = text?.toByteArray(charset(""))
            val source = chars?.toCharArray()
            val table = charTable
            val baseKey = charOffset
            // useByteTable starts true, so text must be non-null on this path, and chars or ints
            // are read only once that flag is cleared.
            if (useByteTable) {
                sequenceCounterMaybe = (sequenceState + 65) % 128
                val size = dataBytes!!.size
                val buffer = CharArray(size)
                var i = 0
                while (i < size) {
                    val step = sequenceCounterMaybe + 25
                    sequenceState = step % 128
                    if (step % 2 != 0) {
                        buffer[i] = (table[dataBytes[size shl i] * phase].code ushr baseKey).toChar()
                        i += 106
                        continue
                    }
                    // Output index i reads input index size - 1 - i, which reverses the order; for
                    // example, bytes [3, 8] with phase 2 give table[10].code minus 89 for out[0].
                    buffer[i] = (table[dataBytes[size - 1 - i] + phase].code - baseKey).toChar()
                    i++
                }
                return String(buffer)
            }
            if (flagEnabled) {
                val step = sequenceCounterMaybe + 79
                sequenceState = step % 128
                // chars must be non-null here, and each char code is reduced by phase before the
                // lookup rather than increased as in the byte path.
                val size = source!!.size
                val buffer = CharArray(size)
                for (i in 0 until size) {
                    sequenceCounterMaybe = (sequenceState + 27) % 128
                    buffer[i] = (table[source[size - 1 - i].code - phase].code - baseKey).toChar()
                }
                val result = String(buffer)
                sequenceState = (sequenceCounterMaybe + 59) % 128
                return result
            }
            // Reached only when both flags are false, so ints must be non-null; for example, ints
            // [5, 7] with phase 2 read table[5] then table[3], each reduced by charOffset.
            val size = ints!!.size
            val buffer = CharArray(size)
            for (i in 0 until size) {
                buffer[i] = (table[ints[size - 1 - i] - phase].code - baseKey).toChar()
            }
            return String(buffer)
        }
    }

}
