/*
 * Wraps a byte array so it can be described either in full as hex or in a shortened form. full()
 * hex-encodes the bytes through TextCodec, while sanitized() joins a prefix built by the
 * companion's decodeString with the byte count.
 */
package app.payment

import android.text.TextUtils

class SensitiveBytes(
    private val bytes: ByteArray
) : Describable2 {

    override fun full(): String {
        return TextCodec.toHex(bytes)
    }

    // Exposes only a prefix and the byte count, never the content
    override fun sanitized(): String {
        val prefix = decodeString(
            intArrayOf(),
            length = 22 - TextUtils.lastIndexOf("", '0', 0, 0).inv() - 1
        )
        return "$prefix${bytes.size}"
    }

    companion object {

        private var keyTable: IntArray = IntArray(0)

        private fun decodeString(
            encoded: IntArray,
            length: Int
        ): String {

            val chunk = CharArray(4)
            // Each int yields two chars, so output is twice the encoded length.
            val output = CharArray(encoded.size shl 1)
            // Works on a copy so the shared keyTable stays unchanged across calls.
            val keyCopy = keyTable.copyOf()

            var i = 0

            // The loop reads encoded[i + 1], so an odd-length array throws on its last pair.
            while (i < encoded.size) {

                // Each int splits into two chars: its high 16 bits, then its low 16 bits.
                chunk[0] = (encoded[i] shr 16).toChar()
                chunk[1] = encoded[i].toChar()
                chunk[2] = (encoded[i + 1] shr 16).toChar()
                chunk[3] = encoded[i + 1].toChar()

                BlowfishCore.processBlock(chunk, keyCopy, false)

                // Pair at index i fills output slots 2i to 2i+3; for example, i = 2 writes slots 4
                // to 7.
                val base = i shl 1
                output[base] = chunk[0]
                output[base + 1] = chunk[1]
                output[base + 2] = chunk[2]
                output[base + 3] = chunk[3]

                i += 2
            }

            // The length must not exceed output.size, or the String constructor throws.
            return String(output, 0, length)
        }
    }
}
