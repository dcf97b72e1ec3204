/*
 * Holds three string fields that Gson maps by their SerializedName keys, compares and hashes them
 * by value, and hands redacted and full rendering to Redactable.Redaction. toString puts each
 * field after a label made by the companion's private decode. decode rebuilds characters two at a
 * time from the companion's table and key. equals and hashCode use the same three fields, so equal
 * instances always hash equally.
 */
package app.payment

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to an empty string, so the class can be built with no arguments.
 */
class AuthParams(
    @SerializedName("cmsmpaActv")
    val cmsmpaActv: String = "",

    @SerializedName("usrId")
    val usrId: String = "",

    @SerializedName("random")
    val random: String = ""

) : Redactable {
    override fun sanitized(): String {
        return Redactable.Redaction.formatSanitized(this)
    }

    override fun full(): String {
        return Redactable.Redaction.format(this)
    }

    /**
     * The labels are decoded again on each call and then interned, so repeated calls share one
     * String instance per label.
     */
    override fun toString() = decode("", 26, 73).intern() + cmsmpaActv +
            decode("", 8, 111).intern() + usrId +
            decode("", 9, 0).intern() + random

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthParams) return false
        if (cmsmpaActv != other.cmsmpaActv) return false
        if (usrId != other.usrId) return false
        if (random != other.random) return false
        return true
    }

    override fun hashCode(): Int {
        // The field hashes are folded with multiplier 31. For example, field hashes 1, 2 and 3
        // give (1*31+2)*31+3 = 1026.
        return (cmsmpaActv.hashCode() * 31 + usrId.hashCode()) * 31 + random.hashCode()
    }

    companion object {

        private var table: CharArray = charArrayOf()
        private var key: Char = 0x5.toChar()

        // Decodes a string by mapping character pairs through the lookup table.
        private fun decode(input: String, length: Int, shift: Byte): String {
            val chars = input.toCharArray()
            val lookup = table
            // The table and key are copied into locals once per call and used for every pair
            // below.
            val pairKey = key
            val result = CharArray(length)
            var count = length
            // With an odd length, the last character is handled alone by subtracting shift. For
            // example, length 9 treats index 8 here and pairs indices 0 to 7.
            if (count % 2 != 0) {
                count--
                result[count] = (chars[count].code - shift).toChar()
            }
            if (count > 0x1) {
                var index = 0
                while (index < count) {
                    val first = chars[index]
                    val second = chars[index + 0x1]
                    // An identical pair only has shift subtracted from each character, with no
                    // table lookup.
                    if (first == second) {
                        result[index] = (first.code - shift).toChar()
                        result[index + 0x1] = (second.code - shift).toChar()
                    } else {
                        val firstColumn = CharMapper.column(first, pairKey)
                        val firstRow = CharMapper.row(first, pairKey)
                        val secondColumn = CharMapper.column(second, pairKey)
                        val secondRow = CharMapper.row(second, pairKey)
                        // When both rows match, each column goes through CharMapper.inverse and is
                        // joined with its own row to form a table index.
                        if (firstRow == secondRow) {
                            val firstShifted = CharMapper.inverse(firstColumn, pairKey)
                            val secondShifted = CharMapper.inverse(secondColumn, pairKey)
                            val firstIndex = CharMapper.combine(firstShifted, firstRow, pairKey)
                            val secondIndex = CharMapper.combine(secondShifted, secondRow, pairKey)
                            result[index] = lookup[firstIndex]
                            result[index + 0x1] = lookup[secondIndex]
                        } else if (firstColumn == secondColumn) {
                            // When both columns match, the rows are transformed instead and the
                            // columns are kept.
                            val firstShifted = CharMapper.inverse(firstRow, pairKey)
                            val secondShifted = CharMapper.inverse(secondRow, pairKey)
                            val firstIndex = CharMapper.combine(firstColumn, firstShifted, pairKey)
                            val secondIndex = CharMapper.combine(secondColumn, secondShifted, pairKey)
                            result[index] = lookup[firstIndex]
                            result[index + 0x1] = lookup[secondIndex]
                        } else {
                            // In any other case, each character pairs its own column with the
                            // other character's row.
                            val firstIndex = CharMapper.combine(firstColumn, secondRow, pairKey)
                            val secondIndex = CharMapper.combine(secondColumn, firstRow, pairKey)
                            result[index] = lookup[firstIndex]
                            result[index + 0x1] = lookup[secondIndex]
                        }
                    }
                    index += 0x2
                }
            }
            // The result always has exactly length characters.
            return String(result)
        }
    }
}
