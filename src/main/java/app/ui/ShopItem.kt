/*
 * Builds a text form of a ShopItem from its id, name and shop, ending in ')'. toString puts three
 * label pieces between the field values, and decode rebuilds each piece from a slice of the shared
 * CHARS table. decode reads only its arguments and CHARS, so the pieces can be built in any order.
 */
package app.ui

import android.telephony.PhoneNumberUtils
import android.view.Gravity

data class ShopItem(val id: Int, val name: String?, val shop: String?) {

    override fun toString(): String {
        val builder = StringBuilder()
        // The reversal flag for each piece comes from a platform call, not from a literal.
        builder.append(
            decode(
                byteArrayOf(0, 0, 1, 1, 1, 0, 1, 1, 1, 1, 1, 0),
                intArrayOf(0, 12, 11, 11),
                PhoneNumberUtils.isVoiceMailNumber(""),
            ).intern()
        )
        builder.append(id)
        builder.append(
            decode(
                byteArrayOf(1, 0, 0, 1, 0, 0, 0),
                intArrayOf(12, 7, 83, 0),
                Gravity.isVertical(0),
            ).intern()
        )
        builder.append(name)
        builder.append(
            decode(
                byteArrayOf(1, 1, 0, 1, 1, 1, 1),
                intArrayOf(19, 7, 0, 3),
                PhoneNumberUtils.isDialable('0'),
            ).intern()
        )
        builder.append(shop)
        builder.append(')')
        return builder.toString()
    }

    companion object {
        /**
         * Holds 26 characters. The slices toString uses are 0..12, 12..19 and 19..26, so the last
         * one ends exactly at the end of the table.
         */
        private val CHARS: CharArray = charArrayOf(
            '\u003F',
            '\u0077',
            '\u0076',
            '\u0068',
            '\u0066',
            '\u0075',
            '\u0075',
            '\u0056',
            '\u0053',
            '\u0071',
            '\u005B',
            '\u0054',
            '\u003F',
            '\u0079',
            '\u009A',
            '\u00BA',
            '\u00BA',
            '\u00BC',
            '\u00A4',
            '\u0039',
            '\u0049',
            '\u0026',
            '\u0034',
            '\u0056',
            '\u006F',
            '\u006B',
        )
    }

    // Rebuilds a string from a slice of CHARS: optional bit-chaining, rotation, reversal and shift.
    private fun decode(flags: ByteArray?, params: IntArray, rev: Boolean): String {
        val offset = params[0]
        val length = params[1]
        val shift = params[2]
        val rotation = params[3]
        // copyOfRange throws if offset + length goes past 26.
        val raw = CHARS.copyOfRange(offset, offset + length)
        val chals = if (flags != null) {
            CharArray(length).also { out ->
                var prevS = 0.toChar()
                for (i in 0 until length) {
                    // Each char is doubled and takes the flag bit as its low bit, and then the
                    // previous output char is subtracted. Each output therefore depends on all
                    // earlier ones, and flags must hold at least length entries.
                    val add = if (flags[i] == 1.toByte()) (raw[i].code shl 1) + 1 else (raw[i].code shl 1)
                    val s = add - prevS.code
                    out[i] = s.toChar()
                    prevS = s.toChar()
                }
            }
        } else {
            raw
        }

        // Rotates left: with length 7 and rotation 3, chars 0..2 move to the end and chars 3..6
        // move to the front.
        if (rotation > 0) {
            val sChals = chals.copyOf()
            System.arraycopy(sChals, 0, chals, length - rotation, rotation)
            System.arraycopy(sChals, rotation, chals, 0, length - rotation)
        }
        val out = if (rev) {
            val flip = CharArray(length)
            for (i in 0 until length) flip[i] = chals[length - i - 1]
            flip
        } else {
            chals
        }

        if (shift > 0) {
            // toChar keeps only the low 16 bits, so a negative difference wraps around.
            for (i in 0 until length) out[i] = (out[i].code - params[2]).toChar()
        }
        return out.concatToString()
    }

}
