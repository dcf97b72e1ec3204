/*
 * Wraps one nullable status string read by Gson and connects it to Redactable. full() returns
 * toString(), and sanitized() masks that same text through Redaction. Equality and hash depend
 * only on status, so two instances whose status is null are equal and both hash to 0. toString
 * puts a string from the companion decode in front of status, which prints as "null" when it is
 * unset.
 */
package app.payment

import android.os.Process
import android.view.View
import com.google.gson.annotations.SerializedName

class StatusInfo : Redactable {

    @SerializedName("status")
    private var status: String? = null

    companion object {
        private val longKey = 0L
        private val mixKey = 0
        private val xorKey = '\u42c4'

        // Decodes an encoded string literal; the key and state arrays are advanced by KeyStream for every character.
        private fun decode(text: String, shift: Int, key: String, state: String, salt: Char): String {
            val input = text.toCharArray()
            val keyChars = key.toCharArray().clone()
            val stateChars = state.toCharArray().clone()
            keyChars[0] = (salt.code xor keyChars[0].code).toChar()
            stateChars[2] = (stateChars[2].code + shift).toChar()
            val output = CharArray(input.size)
            for (index in input.indices) {
                KeyStream.advance(keyChars, stateChars, index)
                // Reads the key slot three ahead of index, taken modulo 4, so keyChars needs at
                // least four entries. The constant keys are XORed into every character.
                output[index] = (input[index].code.toLong() xor
                    keyChars[(index + 3) % 4].code.toLong() xor
                    longKey xor
                    mixKey.toLong() xor
                    xorKey.code.toLong()).toInt().toChar()
            }
            return String(output)
        }
    }

    override fun full(): String {
        val formatFull = Redactable.Redaction.format(this)
        return formatFull
    }

    override fun sanitized(): String {
        // Goes through full(), so the mask keeps the first three characters of the decoded prefix
        // rather than of status.
        val formatSanitized = Redactable.Redaction.formatSanitized(this)
        return formatSanitized
    }

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is StatusInfo) {
                val invoke = other
                // != on String? compares content and treats two nulls as equal.
                if (status != invoke.status) {
                    return false
                }
                return true
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val hashCode = status?.hashCode() ?: 0
        return hashCode
    }

    override fun toString(): String {
        val string = decode(
            "",
            0xa901584b.toInt() - View.resolveSize(0, 0),
            "",
            "\u0000\u0000\u0000\u0000",
            (Process.myTid() shr 22).toChar()
        ).intern() + status + ""
        return string
    }
}
