/*
 * Builds a log line by decoding a prefix through a pairwise table lookup and prepending it to the
 * message, then sends it through Invoker.send in secondary mode together with the result of
 * Invoker.isActive. The companion counters stateCounter and lastState are shared by all instances
 * and advance by fixed amounts modulo 128, and the parity of one sum decides the length, search
 * char and offset base handed to decodeArray.
 */
package app.ui

import android.text.TextUtils
import android.view.ViewConfiguration

class StatusLogger : Logging.Logger {

    companion object {
        private var stateCounter: Int = 1
        private var lastState: Int = 0
        private var keyChars: CharArray = charArrayOf()
        private var keyChar: Char = '\u0003'
    }

    override fun log(message: String) {
        val start = stateCounter
        // This equals start + 1, and second equals base + 0x3f; from stateCounter 1 they give 2
        // and 65, which is odd, so the else branch runs.
        val first = ((start or 1) shl 1) - (start xor 1)
        lastState = first % 128
        val base = lastState
        val second = ((base or 0x3f) shl 1) - (base xor 0x3f)
        stateCounter = second % 128
        val length: Int
        val encoded: CharArray
        val searchChar: Int
        val offsetBase: Int
        if (second % 2 == 0) {
            length = 3 % (ViewConfiguration.getTapTimeout() ushr 20)
            encoded = charArrayOf()
            searchChar = 115
            offsetBase = 48
        } else {
            // Since inv(x) is -x - 1, this reduces to 3 + (tapTimeout shr 16).
            length = 3 - (ViewConfiguration.getTapTimeout() shr 16).inv() - 1
            encoded = charArrayOf()
            searchChar = 48
            offsetBase = 24
        }
        val line = decodeArray(
            length,
            encoded,
            (offsetBase + TextUtils.indexOf("", searchChar.toChar(), 0, 0)).toByte()
        ).intern() + message
        val current = stateCounter
        val third = (current xor 0x15) + ((current and 0x15) shl 1)
        lastState = third % 128
        // Read after lastState moves and before the send, then passed as the send's last argument.
        val active = Invoker.isActive()
        val fourth = stateCounter + 90 - 1
        lastState = fourth % 128
        if (fourth % 2 != 0) {
            Invoker.send(line, Invoker.CallMode.secondary, arrayOf(), active)
        } else {
            Invoker.send(line, Invoker.CallMode.secondary, arrayOf(), active)
        }
        val last = lastState
        val common = last and 0x69
        // common plus (xor or common) equals last + 0x69, so stateCounter ends at lastState + 105
        // modulo 128.
        val sum = common + ((last xor 0x69) or common)
        stateCounter = sum % 128
    }

    // Decodes an obfuscated string by letter pairs through the key grid.
    private fun decodeArray(mask: Int, encoded: CharArray, offset: Byte): String {
        val map: CharArray = keyChars
        val size: Char = keyChar
        val result: CharArray = CharArray(mask)
        var maxPairIndex: Int = mask
        // For an odd length the final char has no partner and is only shifted down by offset; with
        // mask 5, result[4] comes from encoded[4] and pairs 0-1 and 2-3 go through the loop.
        if (maxPairIndex % 2 != 0) {
            maxPairIndex--
            result[maxPairIndex] = encoded[maxPairIndex] - offset.toInt()
        }
        // Lengths 0 and 1 return here without processing any pair.
        if (maxPairIndex <= 1) {
            return String(result)
        }
        var i = 0
        // Requires encoded to hold at least mask chars; each pass consumes two.
        while (i < maxPairIndex) {
            val a: Char = encoded[i]
            val b: Char = encoded[i + 1]
            // Two equal chars skip the table and are both shifted down by offset.
            if (a.code == b.code) {
                lastState = (stateCounter + 63) % 128
                result[i] = a - offset.toInt()
                result[i + 1] = b - offset.toInt()
            } else {
                val r1: Int = CharCipher3.rowOf(a, size)
                val c1: Int = CharCipher3.colOf(a, size)
                val r2: Int = CharCipher3.rowOf(b, size)
                val c2: Int = CharCipher3.colOf(b, size)
                // When colOf matches, both rows go through flip before index; when rowOf matches
                // instead, both columns are flipped.
                if (c1 == c2) {
                    val effR1: Int = CharCipher3.flip(r1, size)
                    val effR2: Int = CharCipher3.flip(r2, size)
                    val idx1: Int = CharCipher3.index(effR1, c1, size)
                    val idx2: Int = CharCipher3.index(effR2, c2, size)
                    result[i] = map[idx1]
                    result[i + 1] = map[idx2]
                } else if (r1 == r2) {
                    val effC1: Int = CharCipher3.flip(c1, size)
                    val effC2: Int = CharCipher3.flip(c2, size)
                    val idx1: Int = CharCipher3.index(r1, effC1, size)
                    val idx2: Int = CharCipher3.index(r2, effC2, size)
                    result[i] = map[idx1]
                    result[i + 1] = map[idx2]
                    lastState = (stateCounter + 123) % 128
                } else {
                    // Otherwise each char takes the other's column, so the pair maps to positions
                    // r1,c2 and r2,c1.
                    val idx1: Int = CharCipher3.index(r1, c2, size)
                    val idx2: Int = CharCipher3.index(r2, c1, size)
                    result[i] = map[idx1]
                    result[i + 1] = map[idx2]
                }
            }
            i += 2
        }
        return String(result)
    }
}
