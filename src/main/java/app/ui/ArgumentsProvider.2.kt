/*
 * Supplies a fragment's argument Bundle as a function value and throws IllegalStateException when
 * the fragment has none. The exception message joins two strings built by the companion's decode
 * around the fragment's string form. decode maps each character pair through CipherGrid row and
 * column lookups into TABLE, and shifts lone or equal characters back by a byte offset.
 */
package app.ui

import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Supplies the fragment's arguments and fails with an [IllegalStateException] when it has none.
 */
internal class ArgumentsProvider(private val fragment: Fragment) : () -> Bundle {
    /**
     * Delegates to the property, so callers can pass the provider wherever a () -> Bundle is
     * expected.
     */
    override fun invoke(): Bundle = fragmentArguments

    /**
     * Re-reads fragment.arguments on every access, so arguments set after construction are picked
     * up; error raises IllegalStateException.
     */
    val fragmentArguments: Bundle get() = fragment.arguments ?: error(
        decode(
            9 - TextUtils.getTrimmedLength(""),
            CharArray(0),
            (0x22 - SystemClock.uptimeMillis().compareTo(0L)).toByte(),
        ).intern() + fragment + decode(
            0x12 - Process.getGidForName(""),
            CharArray(0),
            (0x16 - View.getDefaultSize(0, 0)).toByte(),
        ).intern(),
    )

    companion object {
        private val TABLE = charArrayOf()
        private const val KEY = '\u0004'

        /**
         * Decodes character pairs through the lookup grid; equal pairs and a trailing
         * odd character are only shifted back by [shift].
         */
        private fun decode(length: Int, data: CharArray, shift: Byte): String {
            val table = TABLE
            val key = KEY
            val out = CharArray(length)
            var count = length
            // For an odd length, the last character is handled alone so the pair loop sees an even
            // count; with length 5, out[4] is data[4] minus shift and pairs (0,1) and (2,3)
            // follow.
            if (count % 2 != 0) {
                count--
                out[count] = (data[count].code - shift).toChar()
            }
            if (count > 1) {
                for (first in 0 until count step 2) {
                    val firstChar = data[first]
                    val second = first + 1
                    val secondChar = data[second]
                    if (firstChar != secondChar) {
                        val firstColumn = CipherGrid.column(firstChar, key)
                        val firstRow = CipherGrid.row(firstChar, key)
                        val secondColumn = CipherGrid.column(secondChar, key)
                        val secondRow = CipherGrid.row(secondChar, key)
                        // Pair in one row: both columns are shifted and the row is kept.
                        if (firstRow == secondRow) {
                            val shiftedFirst = CipherGrid.shift(firstColumn, key)
                            val shiftedSecond = CipherGrid.shift(secondColumn, key)
                            out[first] = table[CipherGrid.cellAt(shiftedFirst, firstRow, key)]
                            out[second] = table[CipherGrid.cellAt(shiftedSecond, secondRow, key)]
                        } else if (firstColumn == secondColumn) {
                            // Pair in one column: both rows are shifted and the column is kept.
                            val shiftedFirst = CipherGrid.shift(firstRow, key)
                            val shiftedSecond = CipherGrid.shift(secondRow, key)
                            out[first] = table[CipherGrid.cellAt(firstColumn, shiftedFirst, key)]
                            out[second] = table[CipherGrid.cellAt(secondColumn, shiftedSecond, key)]
                        } else {
                            // Otherwise each character keeps its own column and takes the other's
                            // row.
                            out[first] = table[CipherGrid.cellAt(firstColumn, secondRow, key)]
                            out[second] = table[CipherGrid.cellAt(secondColumn, firstRow, key)]
                        }
                    } else {
                        // Identical characters are not looked up, only shifted back.
                        out[first] = (firstChar.code - shift).toChar()
                        out[second] = (secondChar.code - shift).toChar()
                    }
                }
            }
            return String(out)
        }
    }
}
