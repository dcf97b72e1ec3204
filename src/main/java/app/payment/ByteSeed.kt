/*
 * Wraps a byte array as a value object that converts to and from hexadecimal text. parseList
 * splits a string on a separator and turns each piece into a seed from hex, and join renders each
 * seed back to hex and joins the pieces with the same separator. equals and hashCode compare array
 * contents, so two instances over equal bytes match in sets and maps. The separator and the
 * toString prefix are built once from the companion's decrypt routine, which maps character pairs
 * through a grid whose cells CharIndexer addresses.
 */
package app.payment

private class ByteSeed(private val seed: ByteArray) {

    companion object {
        private val alphabet = charArrayOf()
        private val key = '\u0005'

        private val separator = decrypt("", 1, 50).intern()

        /** Reverses the pairwise character table substitution used for the embedded strings. */
        private fun decrypt(
            value: String,
            length: Int,
            offset: Byte,
        ): String {
            val chars = value.toCharArray()
            val out = CharArray(length)
            var end = length
            // With an odd length, the last char is decoded alone by subtracting offset, which
            // leaves an even count for the pair loop; for length 5, index 4 is done here and pairs
            // 0-1 and 2-3 are done below.
            if (end % 2 != 0) {
                end--
                out[end] = (chars[end].code - offset).toChar()
            }
            if (end > 1) {
                var i = 0
                while (i < end) {
                    val a = chars[i]
                    val b = chars[i + 1]
                    // An identical pair bypasses the grid, and each char is just shifted down by
                    // offset.
                    if (a == b) {
                        out[i] = (a.code - offset).toChar()
                        out[i + 1] = (b.code - offset).toChar()
                    } else {
                        val aRow = CharIndexer.rowOf(a, key)
                        val aCol = CharIndexer.colOf(a, key)
                        val bRow = CharIndexer.rowOf(b, key)
                        val bCol = CharIndexer.colOf(b, key)
                        // In a shared column each row is moved through fromCell and the column is
                        // kept; in a shared row, below, the column moves and the row is kept.
                        if (aCol == bCol) {
                            val r0 = CharIndexer.fromCell(aRow, key)
                            val r1 = CharIndexer.fromCell(bRow, key)
                            out[i] = alphabet[CharIndexer.cellIndex(r0, aCol, key)]
                            out[i + 1] = alphabet[CharIndexer.cellIndex(r1, bCol, key)]
                        } else if (aRow == bRow) {
                            val c0 = CharIndexer.fromCell(aCol, key)
                            val c1 = CharIndexer.fromCell(bCol, key)
                            out[i] = alphabet[CharIndexer.cellIndex(aRow, c0, key)]
                            out[i + 1] = alphabet[CharIndexer.cellIndex(bRow, c1, key)]
                        } else {
                            // In neither a shared row nor a shared column, the two chars trade
                            // columns and keep their own rows.
                            out[i] = alphabet[CharIndexer.cellIndex(aRow, bCol, key)]
                            out[i + 1] = alphabet[CharIndexer.cellIndex(bRow, aCol, key)]
                        }
                    }
                    i += 2
                }
            }
            return String(out)
        }

        /**
         * Every piece must be hex that TextCodec.fromHex accepts, and join applies the reverse
         * conversion.
         */
        fun parseList(s: String): List<ByteSeed> = s.split(separator).map { wrap(it) }

        private fun wrap(s: String): ByteSeed = ByteSeed(TextCodec.fromHex(s))

        fun join(list: List<ByteSeed>): String = list.map { it.decodeSeed() }.joinToString(separator)
    }

    private fun decodeSeed(): String = TextCodec.toHex(seed)

    /**
     * Kotlin arrays compare by identity, so equality and hashing go through contentEquals and
     * contentHashCode.
     */
    override fun equals(other: Any?): Boolean =
        if (this === other) true else (other is ByteSeed && seed.contentEquals(other.seed))

    override fun hashCode(): Int = seed.contentHashCode()
    override fun toString(): String = decrypt("", 27, 27).intern() + seed.contentToString() + ""
}
