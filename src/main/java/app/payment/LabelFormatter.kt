/*
 * LabelFormatter builds short strings by passing character sequences through decode, with lengths
 * and byte keys computed from Android framework values. describe decodes two default parts, then
 * splits a third decoded string twice and replaces either part with a piece the split yields.
 * getLabel decodes one string and returns the first piece of a split. decode works on character
 * pairs through a square grid stored in table, and its width comes from gridSize.
 */
package app.payment

import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

object LabelFormatter {

    // Substitution table and grid width used by decode().
    private val table: CharArray = charArrayOf()
    private val gridSize: Char = '\u0003'

    fun describe(): String {
        val scrollDelay = ViewConfiguration.getScrollDefaultDelay()
        val bar = -(ViewConfiguration.getScrollBarSize() shr 8)
        // Shifting the delay right by 16 gives 0 for any delay below 65536, so the length is then
        // 1. The key is bar plus 0x5F, cut to a byte.
        var part1 = decode("", (scrollDelay shr 16) + 1, (bar + 0x5F).toByte()).intern()

        val start = -TextUtils.indexOf("", '0', 0)
        val charWidth = AndroidCharacter.getEastAsianWidth('0')
        var part2 = decode("", start, (charWidth + 0x5B).toByte()).intern()

        val width = AndroidCharacter.getEastAsianWidth('0')
        val sizeLeft = View.getDefaultSize(0, 0)
        val b = decode("", width + 4, (sizeLeft + 0x22).toByte()).intern()

        val offset = -TextUtils.indexOf("", "")
        val volume = AudioTrack.getMinVolume()
        // The float volume is reduced to a sign of -1, 0 or 1, so the key below is one of 0x61,
        // 0x62 or 0x63.
        val volumeSign = if (volume > 0f) 1 else if (volume == 0f) 0 else -1
        val g = b.split(decode("", offset + 1, (-volumeSign + 0x62).toByte()).intern())

        if (g.isNotEmpty()) {
            val first = g.first()
            val timestamp = SystemClock.elapsedRealtime()
            val threadTime = SystemClock.currentThreadTimeMillis()
            val timestampSign = if (timestamp < 0L) -1 else if (timestamp == 0L) 0 else 1
            // This compares against -1 rather than 0, so a thread time of 0 or more gives 1, and
            // exactly -1 gives 0.
            val threadSign = if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1
            val parts = first.split(decode("", timestampSign, (threadSign + 0x23).toByte()).intern())

            // String.split always returns at least one element, so the first guard holds, and
            // part2 keeps its default unless a second piece exists.
            if (parts.size > 0) part1 = parts[0]
            if (parts.size > 1) part2 = parts[1]
        }

        return part1 + "" + part2
    }

    // Decodes an obfuscated string literal: character pairs are substituted through a square grid.
    private fun decode(source: String, length: Int, key: Byte): String {
        val chars = source.toCharArray()
        val grid = table
        val size = gridSize.code
        // The output length comes from the length argument, not from the source, so the source
        // must hold at least length characters.
        val out = CharArray(length)
        var count = length

        // With an odd length the last character is shifted by the key on its own, and the pair
        // loop covers only the even prefix. For length 5, out[4] comes from chars[4] and the pairs
        // are (0,1) and (2,3).
        if (count % 2 != 0) {
            count--
            out[count] = (chars[count].code - key).toChar()
        }

        if (count > 1) {
            var index = 0
            while (index < count) {
                val first = chars[index]
                val next = index + 1
                val second = chars[next]
                // Two identical characters cannot be placed as a pair in the grid, so each is only
                // shifted by the key.
                if (first == second) {
                    out[index] = (first.code - key).toChar()
                    out[next] = (second.code - key).toChar()
                } else {
                    val row1 = CipherGrid.row(first.code, size)
                    val col1 = CipherGrid.column(first.code, size)
                    val row2 = CipherGrid.row(second.code, size)
                    val col2 = CipherGrid.column(second.code, size)
                    // For a shared column both rows go through CipherGrid.next, and for a shared
                    // row both columns do. Otherwise each character takes the other's column.
                    if (col1 == col2) {
                        val shiftedRow1 = CipherGrid.next(row1, size)
                        val shiftedRow2 = CipherGrid.next(row2, size)
                        out[index] = grid[CipherGrid.index(shiftedRow1, col1, size)]
                        out[next] = grid[CipherGrid.index(shiftedRow2, col2, size)]
                    } else if (row1 == row2) {
                        val shiftedCol1 = CipherGrid.next(col1, size)
                        val shiftedCol2 = CipherGrid.next(col2, size)
                        out[index] = grid[CipherGrid.index(row1, shiftedCol1, size)]
                        out[next] = grid[CipherGrid.index(row2, shiftedCol2, size)]
                    } else {
                        out[index] = grid[CipherGrid.index(row1, col2, size)]
                        out[next] = grid[CipherGrid.index(row2, col1, size)]
                    }
                }
                index += 2
            }
        }

        return String(out)
    }

    fun getLabel(): String {
        // The cache size is shifted right by 24 and negated, and the decoded length is this value
        // plus 8.
        val drawCache = -(ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
        val trimmed = TextUtils.getTrimmedLength("")
        val b = decode("", drawCache + 8, (trimmed + 0x22).toByte()).intern()

        val now = SystemClock.elapsedRealtime()
        val pos = ExpandableListView.getPackedPositionChild(0L)
        val nowSign = if (now < 0L) -1 else if (now == 0L) 0 else 1
        val parts = b.split(decode("", nowSign, (pos + 0x63).toByte()).intern())

        // split returns at least one element, so parts[0] always exists.
        return parts[0]
    }
}
