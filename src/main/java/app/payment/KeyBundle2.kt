/*
 * Holds three nullable key strings that Gson fills from the JSON names transportKey, pinKey and
 * transactionKey, and compares bundles by value. toString joins labels built at call time by the
 * private mixChars with each field in turn, and equals and hashCode read the same three fields, so
 * equal bundles share a hash.
 */
package app.payment

import android.graphics.Color
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import kotlin.math.sign

class KeyBundle2 {
    /**
     * These vals are never assigned in Kotlin code; Gson sets them by reflection, so a bundle made
     * with the constructor has all three keys null.
     */
    @SerializedName("transportKey")
    private val  transportKey : String? = null

    @SerializedName(value = "pinKey")
    private val  pinKey : String? = null

    @SerializedName(value = "transactionKey")
    private val  transactionKey : String? = null
    /**
     * Each label's length and shift byte come from a hex constant adjusted by a platform call, so
     * the labels are rebuilt on every call; intern() returns the pooled copy.
     */
    override fun toString(): String {
        return  mixChars("", 0x33 - Process.getElapsedCpuTime().sign, ((ViewConfiguration.getJumpTapTimeout() shr 16) + 0x6f).toByte()).intern() +
transportKey +
mixChars("", 9 - ExpandableListView.getPackedPositionType(0L), (TextUtils.getTrimmedLength("") + 0x7d).toByte()).intern() +
pinKey +
mixChars("", 0x11 - (KeyEvent.getMaxKeyCode() shr 16), (Color.green(0) + 0x41).toByte()).intern() +
transactionKey +
                ""
    }


    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj !is KeyBundle2) return false
        val that = obj

        // == on String? compares contents and treats two nulls as equal.
        if (!(transportKey == that.transportKey)) return false
        if (!(pinKey == that.pinKey)) return false
        return transactionKey == that.transactionKey
    }

    override fun hashCode(): Int {
        // Nulls count as 0; e.g. with only pinKey set to a string whose hash is h, the result is
        // 0, then h, then 31*h.
        var result = transportKey?.hashCode() ?: 0
        result = 31 * result + (pinKey?.hashCode() ?: 0)
        result = 31 * result + (transactionKey?.hashCode() ?: 0)
        return result
    }

    companion object {
        private val alphabet : CharArray = charArrayOf()

        private val gridSize : Char = '\u0005'

        // Decodes an obfuscated string literal by swapping character pairs within a square grid.
        private fun mixChars(s: String, k: Int, k1: Byte): String {
            val c = s.toCharArray()
            val table = alphabet
            val size = gridSize
            // The output length is k, not the length of s, and the loops below read c up to index
            // k-1.
            val out = CharArray(k)
            var n = k
            // An odd count leaves one unpaired last char, which is only shifted down by k1;
            // lowering n keeps it out of the pair loop.
            if (n % 2 != 0) {
                n--
                out[n] = (c[n].code - k1).toChar()
            }
            if (n > 1) {
                var i = 0
                while (i < n) {
                    val first = c[i]
                    val second = c[i + 1]
                    // A doubled pair has no grid relation to use, so both chars are just shifted
                    // by k1.
                    if (first == second) {
                        out[i] = (first.code - k1).toChar()
                        out[i + 1] = (second.code - k1).toChar()
                    } else {
                        val row1 = CharGrid.rowOf(first.code, size.code)
                        val column1 = CharGrid.columnOf(first.code, size.code)
                        val row2 = CharGrid.rowOf(second.code, size.code)
                        val column2 = CharGrid.columnOf(second.code, size.code)
                        // Same column: each char becomes the table char one row further on, as
                        // CharGrid.next gives it.
                        if (column1 == column2) {
                            val nextRow1 = CharGrid.next(row1, size.code)
                            val nextRow2 = CharGrid.next(row2, size.code)
                            out[i] = table[CharGrid.indexOf(nextRow1, column1, size.code)]
                            out[i + 1] = table[CharGrid.indexOf(nextRow2, column2, size.code)]
                        } else if (row1 != row2) {
                            out[i] = table[CharGrid.indexOf(row1, column2, size.code)]
                            out[i + 1] = table[CharGrid.indexOf(row2, column1, size.code)]
                        } else {
                            val nextColumn1 = CharGrid.next(column1, size.code)
                            val nextColumn2 = CharGrid.next(column2, size.code)
                            out[i] = table[CharGrid.indexOf(row1, nextColumn1, size.code)]
                            out[i + 1] = table[CharGrid.indexOf(row2, nextColumn2, size.code)]
                        }
                    }
                    i += 2
                }
            }
            return String(out)
        }
    }
}
