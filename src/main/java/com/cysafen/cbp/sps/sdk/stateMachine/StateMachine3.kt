/*
 * Implements Callback only to log outcomes, forwarding nothing. success logs one of two decoded
 * messages, and failure logs a decoded prefix, the error's string form, a decoded separator and
 * the failure message. decodeString rebuilds text two characters at a time, choosing for each pair
 * between a plain shift by message and CharMapper row and column lookups into charTable. Companion
 * counters shared by all instances advance modulo 128 on each call, and their parity chooses
 * branches.
 */
package com.cysafen.cbp.sps.sdk.stateMachine

import android.graphics.ImageFormat
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.view.ViewConfiguration
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import app.payment.CharMapper
import app.payment.Logger2

class StateMachine3 internal constructor() : Callback {

    companion object {
        private val charTable = charArrayOf()
        private val charKey = '\u0004'

        // Opaque-predicate counters.
        private var stateIndex = 1
        private var previousState = 0

        // Decrypts an obfuscated string literal with a two-character substitution table.
        private fun decodeString(number: String?, size: Int, message: Byte): String {
            // A null number works only when size is 0; any other size dereferences content.
            val content = number?.toCharArray()
            val c = charTable
            val k = charKey
            val v = CharArray(size)
            var l = size
            // An odd size decodes its last char alone by subtracting message from its code, e.g.
            // size 5 handles index 4 here and pairs (0,1) and (2,3) below; 'B' (66) with message 1
            // becomes 'A'.
            if (l % 2 != 0) {
                previousState = (stateIndex + 91) % 128
                l--
                v[l] = (content!![l].code - message).toChar()
            }
            if (l > 1) {
                stateIndex = (previousState + 53) % 128
                for (i in 0 until l step 2) {
                    val a = content!![i]
                    val b = content[i + 1]
                    // Equal chars in a pair are each shifted by message, not looked up.
                    if (a == b) {
                        v[i] = (a.code - message).toChar(); v[i + 1] = (b.code - message).toChar()
                    } else {
                        val r1 = CharMapper.rowOf(a, k); val c1 = CharMapper.colOf(a, k)
                        val r2 = CharMapper.rowOf(b, k); val c2 = CharMapper.colOf(b, k)
                        // Same column: each row passes through shiftOf, and mapOf of that row with
                        // the column gives the index into charTable.
                        if (c1 == c2) {
                            stateIndex = (previousState + 117) % 128
                            val res1 = CharMapper.shiftOf(r1, k)
                            val res2 = CharMapper.shiftOf(r2, k)
                            val res3 = CharMapper.mapOf(res1, c1, k)
                            val res4 = CharMapper.mapOf(res2, c2, k)
                            v[i] = c[res3]
                            v[i + 1] = c[res4]
                        } else if (r1 == r2) {
                            stateIndex = (previousState + 105) % 128
                            val res1 = CharMapper.shiftOf(c1, k)
                            val res2 = CharMapper.shiftOf(c2, k)
                            val res3 = CharMapper.mapOf(r1, res1, k)
                            val res4 = CharMapper.mapOf(r2, res2, k)
                            v[i] = c[res3]
                            v[i + 1] = c[res4]
                        } else {
                            // Otherwise each char takes the other char's column in its own row.
                            val res1 = CharMapper.mapOf(r1, c2, k)
                            val res2 = CharMapper.mapOf(r2, c1, k)
                            v[i] = c[res1]
                            v[i + 1] = c[res2]
                        }
                    }
                }
            }
            return String(v)
        }
    }

    override fun success(info: Any?) {
        val entry = previousState + 53
        stateIndex = entry % 128
        if (entry % 2 != 0) {
            // getMirror returns '0' unchanged, so length is 66 - 48 = 18; priorities lie in
            // -20..19, so priority + 20 is below 64, shr 6 gives 0 and message is 75.
            val mirror = AndroidCharacter.getMirror('0')
            Logger2.log(
                decodeString(
                    "",
                    66 - mirror.code,
                    (75 - ((Process.getThreadPriority(0) + 20) shr 6)).toByte(),
                ).intern(),
            )
        } else {
            val mirror = AndroidCharacter.getMirror('\u001d')
            Logger2.log(
                decodeString(
                    "",
                    mirror.code + 80,
                    ((Process.getThreadPriority(0) - 84) * 98).toByte(),
                ).intern(),
                null,
            )
        }
        val exit = stateIndex + 33
        previousState = exit % 128
        if (exit % 2 != 0) {
            val trap = 82 / 0
        }
    }

    override fun failure(failure: Failure) {
        val scrollFriction = ViewConfiguration.getScrollFriction()
        // The default friction is positive, so the sign is 1 and the prefix length 19; any
        // positive uptime makes compareTo 1 and message 65.
        val frictionSign = if (scrollFriction > 0f) 1 else if (scrollFriction == 0f) 0 else -1
        val prefix = decodeString(
            "",
            frictionSign + 18,
            (SystemClock.elapsedRealtime().compareTo(0L) + 64).toByte(),
        ).intern()
        val error = failure.error.toString()
        Logger2.log(
            prefix +
                error +
                decodeString(
                    "",
                    (ViewConfiguration.getScrollBarSize() shr 8) + 3,
                    (ImageFormat.getBitsPerPixel(0) + 74).toByte(),
                ).intern() +
                failure.message,
        )
        val exit = stateIndex + 81
        previousState = exit % 128
        if (exit % 2 != 0) {
            throw NullPointerException()
        }
    }
}
