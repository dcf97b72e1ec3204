/*
 * Builds a log line by decoding a prefix from a static key table and prepending it to the message,
 * then hands the line to Invoker.send in primary mode with an empty argument array. The two
 * companion counters are shared by every instance and are moved by fixed amounts modulo 128
 * between stages, and the parity of the unreduced sums picks the mask, offset and length passed to
 * decodeString.
 */
package app.ui

import android.text.TextUtils
import android.view.ViewConfiguration

class PrefixLogger : Logging.Logger {

    companion object {
        private var savedState: Int = 0
        /**
         * Every update adds a constant to a non-negative counter and keeps the result modulo 128,
         * so both counters stay within 0..127.
         */
        private var sequenceCounter: Int = 1
        private var keyTable: CharArray = charArrayOf()
        private var keyMultiplier: Long = 3235885827748551968L
    }

    override fun log(message: String) {
        val start = sequenceCounter
        // The or/xor form equals start + 9; from the initial counter 1 this gives 10, then second
        // is 81 and third is 152, which is even, so the else branch runs.
        val first = ((start or 9) shl 1) - (start xor 9)
        savedState = first % 128
        val second = savedState + 72 - 1
        sequenceCounter = second % 128
        val third = (sequenceCounter xor 0x47) + ((sequenceCounter and 0x47) shl 1)
        savedState = third % 128
        val mask: Char
        val offset: Int
        if (third % 2 != 0) {
            mask = (-1 / TextUtils.indexOf("", '0', 0, 0)).toChar()
            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
            offset = (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) * 118
        } else {
            val negatedIndex = -TextUtils.indexOf("", '0', 0, 0)
            val kept = negatedIndex and 0.inv()
            val filled = negatedIndex or -1
            // kept equals negatedIndex and filled equals -1, so the mask is negatedIndex - 1.
            mask = ((kept and filled) + (filled or kept)).toChar()
            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
            val sign = if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1
            val negatedSign = -((sign.inv() and 0.inv()) or (sign and 0))
            // negatedSign is sign + 1, so offset works out to sign + 6, that is 5, 6 or 7 for a
            // negative, zero or positive elapsed CPU time.
            offset = ((negatedSign or 6) shl 1) - (negatedSign xor 6) - 1
        }
        val fourthBase = sequenceCounter
        val common = fourthBase and 0x69
        val differing = (fourthBase or 0x69) and common.inv()
        val shifted = common shl 1
        // differing is the xor and shifted the carry bits, so fourth equals fourthBase + 0x69;
        // with the counter at 81 this is 186, which is even, so the first length is used.
        val fourth = (differing xor shifted) + ((differing and shifted) shl 1)
        savedState = fourth % 128
        val prefix: String = if (fourth % 2 == 0) {
            decodeString(mask, offset, 7 - (ViewConfiguration.getPressedStateDuration() shr 16)).intern()
        } else {
            val pressedStateDuration = ViewConfiguration.getPressedStateDuration()
            val low = pressedStateDuration and 0x27
            val high = -(-((pressedStateDuration xor 0x27) or low))
            // The divisor reduces to pressedStateDuration + 0x27.
            decodeString(mask, offset, 57 / (((low or high) shl 1) - (high xor low))).intern()
        }
        val line = prefix + message
        val current = savedState
        // The xor/and form is current + 0x49 before the modulo.
        val next = ((current and 0x49.inv()) or (current.inv() and 0x49)) + ((current and 0x49) shl 1)
        sequenceCounter = next % 128
        Invoker.send(line, Invoker.CallMode.primary, arrayOf())
        val last = sequenceCounter
        val lastCommon = last and 0x1b
        val lastDiffering = (last or 0x1b) and lastCommon.inv()
        val carry = -(-(lastCommon shl 1))
        // sum equals last + 0x1b, so savedState ends at sequenceCounter + 27 modulo 128.
        val sum = ((lastDiffering or carry) shl 1) - (lastDiffering xor carry)
        savedState = sum % 128
    }

    // Decodes an obfuscated string from the key table.
    private fun decodeString(mask: Char, offset: Int, length: Int): String {
        val step = sequenceCounter + 53
        savedState = step % 128
        val result: CharArray = CharArray(length)
        var i: Int = 0
        // When step is odd the loop starts at 1, leaving result[0] as the zero char.
        if (step % 2 != 0) {
            i = 1
        }
        while (i < length) {
            // Requires offset + length to fit within keyTable; each char is the table char xored
            // with i times keyMultiplier and with the mask code, keeping the low 16 bits.
            result[i] = (keyTable[offset + i].code.toLong().xor(i.toLong() * keyMultiplier).xor(mask.code.toLong())).toInt().toChar()
            i++
            savedState = (sequenceCounter + 65) % 128
        }
        return String(result)
    }
}
