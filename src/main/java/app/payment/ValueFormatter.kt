/*
 * Formats one BER-TLV element together with its content. The output is a decoded lead-in, the
 * CardTags name for the tag (empty when the lookup returns null), a decoded separator, the tag in
 * hex, a third decoded separator and the element's whole byte array in hex. invoke wraps format so
 * the object can serve as the joinToString transform that Logger4.full uses. The init block runs
 * initKeys once to fill alphabet and keyChar, which decode reads through CharMapper.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.card.CardTags
import com.sylatix.terminalsdk.iso8825.BerTlv

object ValueFormatter : (BerTlv) -> CharSequence {

    private var keyChar = '\u0000'
    private var phase = 0
    private lateinit var alphabet: CharArray
    private var state = 1

    init {
        initKeys()
        val next = phase + 73
        state = next % 128
        if (next % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
    }

    override fun invoke(p1: BerTlv): CharSequence {
        val i = phase + 29
        state = i % 128
        // flag captures the parity of phase + 29 before format runs; 11 marks the odd case, the
        // only one in which the sequence is returned.
        val flag = if (i % 2 == 0) 47 else 11
        val sequence = format(p1)
        if (flag != 11) {
            throw ArithmeticException("/ by zero")
        }
        return sequence
    }

    fun format(tlv: BerTlv): CharSequence {
        val sb = StringBuilder()
        sb.append(decode("", 2, 77.toByte()).intern())
        var name: Any? = CardTags.Companion.`ˏ`(TextCodec.toHex(tlv.getTag()))
        if (name == null) {
            state = (phase + 65) % 128
            phase = (state + 17) % 128
            name = ""
        } else {
            phase = (state + 89) % 128
        }
        sb.append(name)
        sb.append(decode("", 2, 27.toByte()).intern())
        sb.append(TextCodec.toHex(tlv.getTag()))
        sb.append(decode("", 5, 105.toByte()).intern())
        // Unlike TagFormatter, the complete byte array is appended as hex, not only its size.
        sb.append(TextCodec.toHex(tlv.toByteArray()))
        val sequence = sb.toString()
        phase = (state + 61) % 128
        return sequence
    }

    private fun initKeys() {
        alphabet = charArrayOf()
        keyChar = '\u0004'
    }

    // Digraph substitution over the key alphabet; equal pairs and a trailing odd char are only shifted
    private fun decode(text: String, length: Int, shift: Byte): String {
        phase = (state + 89) % 128
        val chars = text.toCharArray()
        val idx = alphabet
        val ci = keyChar
        val out = CharArray(length)
        // An odd length leaves the last char unpaired: it is shifted down by shift, and size drops
        // to the even part. For example, length 5 pairs positions 0–3 and only shifts position 4.
        var size = length
        if (size % 2 != 0) {
            size--
            out[size] = (chars[size].code - shift).toChar()
        }

        // Lengths 0 and 1 skip pairing, so length 1 produces just the shifted trailing char.
        if (size > 1) {
            var j = 0
            while (j < size) {
                val c1 = chars[j]
                val c2 = chars[j + 1]
                // Two equal chars are not looked up in the alphabet; each is just shifted down by
                // shift.
                if (c1 == c2) {
                    out[j] = (c1.code - shift).toChar()
                    out[j + 1] = (c2.code - shift).toChar()
                    phase = (state + 29) % 128
                } else {
                    val r1 = CharMapper.rowOf(c1, ci)
                    val c1i = CharMapper.colOf(c1, ci)
                    val r2 = CharMapper.rowOf(c2, ci)
                    val c2i = CharMapper.colOf(c2, ci)
                    // When both chars share a column, each one moves to the cell in its own row's
                    // altRow, keeping its column.
                    if (c1i == c2i) {
                        val ar1 = CharMapper.altRow(r1, ci)
                        val ar2 = CharMapper.altRow(r2, ci)
                        val i1 = CharMapper.cellIndex(ar1, c1i, ci)
                        val i2 = CharMapper.cellIndex(ar2, c2i, ci)
                        out[j] = idx[i1]
                        out[j + 1] = idx[i2]
                    } else if (r1 == r2) {
                        val ac1 = CharMapper.altRow(c1i, ci)
                        val ac2 = CharMapper.altRow(c2i, ci)
                        val i1 = CharMapper.cellIndex(r1, ac1, ci)
                        val i2 = CharMapper.cellIndex(r2, ac2, ci)
                        out[j] = idx[i1]
                        out[j + 1] = idx[i2]
                    } else {
                        // When row and column both differ, the chars swap columns: (r1, c1) and
                        // (r2, c2) become the cells at (r1, c2) and (r2, c1).
                        val i1 = CharMapper.cellIndex(r1, c2i, ci)
                        val i2 = CharMapper.cellIndex(r2, c1i, ci)
                        out[j] = idx[i1]
                        out[j + 1] = idx[i2]
                    }
                }

                j += 2
            }
        }
        return String(out)
    }
}
