package app.ui

/**
 * Holds two tip dialogs together.
 *
 * @param first The first tip dialog (may be null)
 * @param second The second tip dialog (may be null)
 */
data class Pair2(
    val first: TipDialog?,
    val second: TipDialog?
) {

    override fun toString(): String {
        // Eight ints decode to sixteen chars, of which only the first 13 are kept.
        val prefix = escape(intArrayOf(1687571923, 1911816055, 23773972, -1472356949, -1658933527, 1589032495, 352176469, 1987638254), 13).intern()
        val separator = escape(intArrayOf(-1481634514, 19681087, 1779132333, -574143259), 8).intern()
        // A null dialog is appended as the text "null".
        return StringBuilder().append(prefix).append(first).append(separator).append(second).append(')').toString()
    }

    companion object {
        // Key for the string block cipher
        private val LabelArray = IntArray(18)

        // Decodes an encoded string: each pair of ints holds four chars that are deciphered as one block
        private fun escape(content: IntArray, i: Int):String {
            val cNew = CharArray(4)
            val tString = CharArray(content.size * 2)
            // Each call works on its own copy of the key, so anything decodeBlock changes in it
            // never reaches LabelArray.
            val dNC = LabelArray.clone()
            for (i1 in content.indices step 2){
                // toChar keeps the low 16 bits, so each int yields two chars.
                cNew[0] = (content[i1] shr 16).toChar()
                cNew[1] = (content[i1] shr 0).toChar()
                cNew[2] = (content[i1 + 1] shr 16).toChar()
                cNew[3] = (content[i1 + 1] shr 0).toChar()
                BlockCipher2.decodeBlock(cNew,dNC,false)
                tString[i1 shl 1] = cNew[0]
                tString[(i1 shl 1) + 1] = cNew[1]
                tString[(i1 shl 1) + 2] = cNew[2]
                tString[(i1 shl 1) + 3] = cNew[3]
            }

            // The length cuts off the trailing chars that fill out the last block.
            return String(tString,0,i)
        }
    }
}
