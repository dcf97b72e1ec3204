/*
 * Reacts to its notification by logging a decoded message with data, moving the shared
 * StateMachine to SignedUp under MpaySsoSession.sessionId and then passing itself to
 * MpaySsoSession.onMpaCreationReady. performAction and decodeMpaString share the companion
 * counters, and every update keeps them in 0..127, while the four char keys go to
 * CharCipher.transform.
 */
package com.cysafen.cbp.sps.sdk.notification

import app.payment.CharCipher
import app.payment.Logger2
import app.payment.MpaySsoSession
import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine

class MpaCreationReadyNotification(
    data: Notification.Data,
    completion: (() -> Unit)? = null
) : Notification(data, completion) {

    override fun performAction() {
        val entry = sequenceState + 71
        sequenceCounterMaybe = entry % 128
        Logger2.log(decodeMpaString("").intern(), data)
        // The state change comes before the session callback, so onMpaCreationReady runs with the
        // machine already in SignedUp.
        StateMachine.instance.transition(StateMachine.State.SignedUp, MpaySsoSession.sessionId)
        MpaySsoSession.onMpaCreationReady(this)
        val exit = sequenceCounterMaybe + 91
        sequenceState = exit % 128
        if (exit % 2 != 0) {
            throw NullPointerException()
        }
    }

    companion object {
        private var keyA = '\u2388'
        private var keyB = '\uaac8'
        private var sequenceCounterMaybe: Int = 1
        private var keyC = '\u0d91'
        private var keyD = '\ud155'
        private var sequenceState: Int = 0

        // Decodes an obfuscated string constant two chars at a time; the first decoded char holds the length.
        private fun decodeMpaString(raw: String): String {
            val entry = sequenceState + 109
            sequenceCounterMaybe = entry % 128
            if (entry % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            val chars = raw.toCharArray()
            val out = CharArray(chars.size)
            val pair = CharArray(2)
            // Chars are taken two at a time, so raw needs an even length; each pair is transformed
            // inside pair and copied back to the same positions in out.
            for (i in chars.indices step 2) {
                sequenceCounterMaybe = (sequenceState + 23) % 128
                pair[0] = chars[i]
                pair[1] = chars[i + 1]
                CharCipher.transform(pair, keyC, keyB, keyA, keyD)
                out[i] = pair[0]
                out[i + 1] = pair[1]
            }
            // The first decoded char is a length, not text: the result starts after it, so an
            // out[0].code of 5 yields out[1] through out[5].
            val result = String(out, 1, out[0].code)
            sequenceState = (sequenceCounterMaybe + 3) % 128
            return result
        }
    }
}
