/*
 * Holds a pair of titles and a list of TipTint entries as a value type, with equality and hashing
 * written out over all three properties. Its text form interleaves strings rebuilt at runtime from
 * the companion tables with the property values.
 */
package app.ui

data class TipDialog(val titleList:String,val titleModal:String,val tips:List<TipTint>) {
    companion object {
        /**
         * keyBase is added to the base argument when indexing the table; toString passes bases
         * near its negative, so its first call lands at index 20.
         */
        private var keyBase: Int = 1269029563
        private var keyShift: Int = 22
        private var charOffset: Int = 25240621
        private var byteTable: ByteArray? = byteArrayOf(
            123,-124,-105,97,115,114,-123,111,82,68,60,105,47,64,63,82,60
            ,-28,-24,-42,116,-84,-75,-56,-110,-92,-93,-74,-96,-9,101,-86,-79,-96,-68,-87,-67,-99,
            -104,-66,-56,124,-82,-78,-64,106,-92,-106,-114,-69,-127,-110,-111,-92,-114,-19,-115,
            -59,-2,2,-16,79,-17,0,0,0,0,
            0,0
        ) 
        private var shortTable: ShortArray? = null

        // Builds a string from its first char and the table entries read backwards from the given index;
        // a size of -1 takes the length from the table itself.
        private fun decodeString(offset: Int, base: Int, shift: Short, size: Int, key: Byte): String {
            val builder = StringBuilder()
            // Sizes cancel against keyShift: toString's sizes 4, -9 and -15 give 26, 13 and 7
            // chars, and only a size of -23 reaches the table lookup.
            var length: Int = size + keyShift
            val lengthFromTable = length == -1
            if (lengthFromTable) {
                length =
                    if (byteTable != null)
                        (byteTable!![keyBase + base] + keyShift).toByte().toInt()
                    else
                        (shortTable!![keyBase + base] + keyShift).toShort().toInt()
            }
            if (length > 0) {
                // For toString's first call the index starts at 20 + 26 - 2 = 44 and walks down to
                // 20.
                var index: Int = base + length - 2 + keyBase + (if (lengthFromTable) 1 else 0)
                var char: Char = (offset + charOffset).toChar()
                builder.append(char)
                for (position in 1 until length) {
                    val delta: Int =
                        if (byteTable != null)
                            (byteTable!![index] + shift).toByte().toInt()
                        else
                            (shortTable!![index] + shift).toShort().toInt()
                    // Each char is the previous one shifted by the XORed delta, so one wrong entry
                    // skews every later char.
                    char += delta xor key.toInt()
                    index--
                    builder.append(char)
                }
            }
            return builder.toString()
        }
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TipDialog) return false
        if (titleList != other.titleList) return false
        if (titleModal != other.titleModal) return false
        if (tips != other.tips) return false
        return true
    }
    /**
     * Combines the same three properties that equals compares, so equal dialogs hash alike.
     */
    override fun hashCode(): Int {
        var result = 
            titleList.hashCode()
        result = 
            31*result + titleModal.hashCode()
        result = 
            31*result + tips.hashCode()
        return result
    }
    override fun toString(): String {
        // Only the three pieces between the values are decoded; the closing parenthesis is
        // appended literally.
        return StringBuilder()
            .append(decodeString(-25240537, -1269029543, 85, 4, 0).intern())
            .append(titleList)
            .append(decodeString(-25240577, -1269029518, 103, -9, 0).intern())
            .append(titleModal)
            .append(decodeString(-25240577, -1269029506, 5, -15, 0).intern())
            .append(tips)
            .append(')')
            .toString()
    }
}
