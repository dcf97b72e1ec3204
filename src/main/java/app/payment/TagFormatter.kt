/*
 * Formats one BER-TLV element as a summary without its content. The summary is a decoded lead-in,
 * the CardTags name for the tag (empty when the lookup returns null), a separator, the tag in hex,
 * another separator and a byte count. invoke delegates to format so the object can serve as a
 * joinToString transform in Logger4.sanitized. The init block runs initKeys once to set the table
 * and seed that decode reads.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.card.CardTags
import com.sylatix.terminalsdk.iso8825.BerTlv

object TagFormatter : (BerTlv) -> CharSequence {

    private lateinit var keyChars: CharArray
    private var phase = 0
    private var keySeed = 0L
    private var state = 1

    init {
        initKeys()
        val next = phase + 39
        state = next % 128
        if (next % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
    }

    override fun invoke(p1: BerTlv): CharSequence {
        val next = phase + 33
        state = next % 128
        val odd = next % 2 != 0
        val sequence = format(p1)
        if (!odd) {
            throw NullPointerException()
        }
        state = (phase + 31) % 128
        return sequence
    }

    fun format(tlv: BerTlv): CharSequence {
        val sb = StringBuilder()
        sb.append(decode(2, '\uf9af', 2).intern())
        var name: Any? = CardTags.Companion.`ˏ`(TextCodec.toHex(tlv.getTag()))
        if (name == null) {
            state = (phase + 107) % 128
            state = (phase + 101) % 128
            name = ""
        } else {
            state = (phase + 43) % 128
        }
        sb.append(name)
        sb.append(decode(10, '\u0000', 2).intern())
        sb.append(TextCodec.toHex(tlv.getTag()))
        sb.append(decode(12, '\u0000', 26).intern())
        // Only a size is appended, so none of the element's bytes reach this output, unlike in
        // ValueFormatter.
        sb.append(tlv.toByteArray().size)
        val sequence = sb.toString()
        state = (phase + 71) % 128
        return sequence
    }

    private fun initKeys() {
        keyChars = charArrayOf()
        keySeed = 8301095814000104718L
    }

    // XOR of the key table slice with a position-scaled seed and a mask
    private fun decode(offset: Int, mask: Char, length: Int): String {
        phase = (state + 91) % 128
        val chars = CharArray(length)
        for (index in 0 until length) {
            // Each char is the table char XOR index × keySeed XOR mask, cut to 16 bits; at index 0
            // the seed term is zero, so only the mask applies.
            chars[index] = (keyChars[offset + index].code.toLong() xor (index.toLong() * keySeed) xor mask.code.toLong()).toInt().toChar()
        }
        val s = String(chars)
        phase = (state + 35) % 128
        return s
    }
}
