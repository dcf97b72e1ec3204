/*
 * Renders a list of BER-TLV elements as one string in two forms. full() joins the elements through
 * ValueFormatter, which includes each element's bytes in hex. sanitized() joins them through
 * TagFormatter, which reports only the tag name, the tag in hex and a byte count. Both methods
 * build their separator and prefix with the companion decode routine and then call joinToString
 * over the list passed to the constructor. The companion's phase and state counters are shared by
 * every instance and stepped modulo 128 on each call, so their values depend on the order of all
 * earlier calls.
 */
package app.payment

import com.sylatix.terminalsdk.iso8825.BerTlv

class Logger4(private val tlvs: ArrayList<BerTlv>) : Loggable {

    override fun full(): String {
        state = (phase + 105) % 128
        val separator = decode("", -448997771, "", "", '\uebd9').intern()
        val prefix = decode("", -448997771, "", "", '\uebd9').intern()
        // Each element goes through ValueFormatter.invoke in list order, and an empty list yields
        // only the prefix.
        val s = tlvs.joinToString(
            separator = separator,
            prefix = prefix,
            transform = ValueFormatter
        )
        phase = (state + 65) % 128
        return s
    }

    override fun sanitized(): String {
        phase = (state + 111) % 128
        val separator = decode("", -448997771, "", "\u0000\u0000\u0000\u0000", '\uebd9').intern()
        val prefix = decode("", -448997771, "", "\u0000\u0000\u0000\u0000", '\uebd9').intern()
        val s = tlvs.joinToString(
            separator = separator,
            prefix = prefix,
            transform = TagFormatter
        )
        // The sum is reduced modulo 128 into state, but its unreduced parity picks the outcome:
        // for example, phase 0 gives 23, which is odd, so s is returned.
        val next = phase + 23
        state = next % 128
        if (next % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
        return s
    }

    companion object {
        private var keyInt = 0
        private var keyLong = 0L
        private var phase = 0
        private var state = 1
        private var keyChar = '\uc3ef'

        // Decodes an obfuscated string with a keystream advanced per character
        private fun decode(data: String, shift: Int, key: String, seed: String, mask: Char): String {
            phase = (state + 101) % 128
            val seedChars = seed.toCharArray()
            val keyChars = key.toCharArray()
            phase = (state + 125) % 128
            phase = (state + 99) % 128
            val dataChars = data.toCharArray()
            // Work is done on clones, so KeyMixer.mix and the two edits below never touch the
            // caller's key and seed arrays.
            val mixKey = keyChars.clone()
            val mixSeed = seedChars.clone()
            mixKey[0] = (mask.code xor mixKey[0].code).toChar()
            mixSeed[2] = (mixSeed[2].code + shift).toChar()
            val length = dataChars.size
            val out = CharArray(length)
            var index = 0
            // Every pass picks its branch from the parity of phase + 57. Only state is rewritten
            // inside the loop, and phase is not, so every pass takes the same branch. The odd
            // branch advances one position per char, and the other branch jumps 66 positions.
            while (index < length) {
                val next = phase + 57
                state = next % 128
                if (next % 2 != 0) {
                    KeyMixer.mix(mixKey, mixSeed, index)
                    // (index + 3) % 4 walks a four-char key cycle one step behind the position;
                    // for example, index 0 reads mixKey[3] and index 1 reads mixKey[0].
                    out[index] = ((dataChars[index].code xor mixKey[(index + 3) % 4].code).toLong() xor keyLong xor
                            keyInt.toLong() xor keyChar.code.toLong()).toInt().toChar()
                    index++
                } else {
                    KeyMixer.mix(mixKey, mixSeed, index)
                    out[index] = (((dataChars[index].code xor mixKey[index % 2 + 3].code) + keyLong) % keyInt /
                            keyChar.code).toInt().toChar()
                    index += 66
                }
            }
            return String(out)
        }
    }
}
