package app.ui

/** Simple wrapper that holds a value. */
class LabelledValue(private val value: Any) : Labeled2 {

    companion object {
        private const val DECODE_KEY = -7852642728163983392L

        // The first char seeds the XOR mask for the remaining chars.
        private fun decodeText(cs: CharArray): String {
            val seed = cs[0].code
            val decoded = CharArray(cs.size - 1)
            var i = 1
            while (i < cs.size) {
                decoded[i - 1] = ((cs[i].code xor i * seed).toLong() xor DECODE_KEY).toInt().toChar()
                i++
            }
            return String(decoded)
        }
    }

    override fun getName(): String {
        return value.toString()
    }

    override fun getLabel(): String {
        return decodeText(charArrayOf()) + value
    }
}
