/*
 * Wraps a tag and a value as a tag-length-value record. toBytes joins the tag, the encoded length
 * and the value. parseTags looks up the tag's hex in CardTags, and toString uses that name
 * together with hex renderings of the tag, length and value.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.card.CardTags

class CardTlv(
    private val tag: ByteArray,
    private val value: ByteArray
) {
    // Short form for lengths below 127, otherwise "8" + byte count followed by the length bytes.
    fun encodeLength(): ByteArray {
        val lengthBytes: ByteArray
        // Values of 127 bytes or more take the long form. Anything shorter is one length byte, so
        // a 5-byte value encodes as 0x05.
        if (value.size >= 127) {
            val lengthHex = Hex.toHex(Hex.intToBytes(value.size))
            var trimmed = lengthHex
            // Leading groups matching the decoded two-character constant are removed repeatedly.
            while (trimmed.startsWith(decodeStringFrom(intArrayOf(), 2))) {
                trimmed = trimmed.removePrefix(decodeStringFrom(intArrayOf(), 2))
            }
            // The count of remaining length bytes follows the "8". With two hex characters left,
            // the prefix is "81".
            lengthBytes = Hex.fromHex("8" + trimmed.length / 2 + trimmed)
        } else {
            lengthBytes = byteArrayOf(value.size.toByte())
        }
        return lengthBytes
    }

    fun toBytes(): ByteArray {
        val packet = tag + encodeLength() + value
        return packet
    }

    fun parseTags(): CardTags {
        // The !! throws NullPointerException when the lookup returns null for this tag.
        val cardTags = CardTags.fromHex(Hex.toHex(tag))!!
        return cardTags
    }

    override fun toString(): String {
        // Because this calls parseTags, it throws for any tag that CardTags cannot resolve.
        val abc = parseTags().name + "(" + Hex.toHex(tag) +
                decodeStringFrom(intArrayOf(), 4) +
                Hex.toHex(encodeLength()) +
                decodeStringFrom(intArrayOf(), 3) +
                Hex.toHex(value)
        return abc
    }

    companion object {
        private val text = intArrayOf()

        // Decodes an encoded string constant, two chars per int, and keeps the first `length` chars.
        @JvmStatic
        private fun decodeStringFrom(
            source: IntArray,
            length: Int
        ): String {
            val update = CharArray(4)
            val decoded = CharArray(source.size shl 1)
            // Uses a cloned copy, so the shared companion array is not modified by this call.
            val text = text.clone()
            var ff = 0
            // Reads two ints per step, ff and ff + 1, so an odd-sized source overruns the array.
            while (ff < source.size) {
                // Each int supplies two chars: the high 16 bits, then the low 16 bits.
                update[0] = (source[ff] shr 16).toChar()
                update[1] = source[ff].toChar()
                update[2] = (source[ff + 1] shr 16).toChar()
                update[3] = source[ff + 1].toChar()
                BlockCipher3.transform(update, text, false)
                val offset = ff shl 1
                decoded[offset] = update[0]
                decoded[offset + 1] = update[1]
                decoded[offset + 2] = update[2]
                decoded[offset + 3] = update[3]
                ff += 2
            }
            // length must not exceed twice source.size, or the String constructor throws.
            return String(decoded, 0, length)
        }
    }
}
