/*
 * Handles its notification by logging a decoded message with data and passing itself to
 * MpaySsoSession.onSetCvmRequested. decodeCvmString turns raw into text pair by pair through
 * CharCipher.transform, with keyC, keyB, keyA and keyD passed in that order, and the shared
 * counters stay in 0..127.
 */
package com.cysafen.cbp.sps.sdk.notification

import app.payment.CharCipher
import app.payment.Logger2
import app.payment.MpaySsoSession

class SetCvmRequestedNotification(
    data: Notification.Data,
    completion: (() -> Unit)? = null
) : Notification(data, completion) {

    override fun performAction() {
        sequenceCounterFlag = (sequenceState + 39) % 128
        Logger2.log(decodeCvmString("").intern(), data)
        MpaySsoSession.onSetCvmRequested(this)
        val step = sequenceCounterFlag + 57
        sequenceState = step % 128
        if (step % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
    }

    companion object {
        private var sequenceCounterFlag: Int = 1
        private var sequenceState: Int = 0
        private var keyA = '\ua7a8'
        private var keyB = '\ub1ef'
        private var keyC = '\u36d3'
        private var keyD = 'F'

        // Decodes an obfuscated string constant two chars at a time; the first decoded char holds the length.
        private fun decodeCvmString(raw: String): String {
            val chars = raw.toCharArray()
            val out = CharArray(chars.size)
            val pair = CharArray(2)
            sequenceCounterFlag = (sequenceState + 33) % 128
            // Pairs are read at i and i + 1, so raw must hold an even number of chars.
            for (i in chars.indices step 2) {
                sequenceCounterFlag = (sequenceState + 85) % 128
                pair[0] = chars[i]
                pair[1] = chars[i + 1]
                CharCipher.transform(pair, keyC, keyB, keyA, keyD)
                out[i] = pair[0]
                out[i + 1] = pair[1]
            }
            // out[0] carries the length; for example, a code of 3 returns out[1], out[2] and
            // out[3] and drops any chars after them.
            val result = String(out, 1, out[0].code)
            sequenceCounterFlag = (sequenceState + 77) % 128
            return result
        }
    }
}
