package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainContextLaunchLambda(
    private val holder: Item,
    private val index: Int,
    private val source: SessionTracker,
    private val target: ResultCallback3
) {
    suspend fun runOnScope(scope: CoroutineScope) {
        withContext(Dispatchers.Main, SdkInitializer(holder, index, source, target))
    }

    companion object {
        private var keyTable = CharArray(0)
        private var keySalt = '\u0005'
    }

    // Decodes a string pair by pair: equal pairs are shifted by b, others are looked up in keyTable.
    private fun decodeText(length: Int, cs: CharArray, b: Byte): String {
        // Snapshot of keyTable, so the whole pass reads from one table even if the field is
        // reassigned meanwhile.
        val cs1 = keyTable
        var n = length
        val cs2 = CharArray(n)
        // For an odd length the last char is only shifted by b and n drops by one, so the loop
        // sees whole pairs; length 5 gives cs2[4] = cs[4] - b, then pairs (0,1) and (2,3).
        if (n % 2 != 0) {
            n--
            cs2[n] = (cs[n].code - b).toChar()
        }
        if (n > 1) {
            for (i3 in 0 until n step 2) {
                val c = cs[i3]
                val i4 = i3 + 1
                val c1 = cs[i4]
                // Equal chars skip the table, and both are shifted by b: with b = 1 the pair "bb"
                // becomes "aa".
                if (c == c1) {
                    cs2[i3] = (c.code - b).toChar()
                    cs2[i4] = (c1.code - b).toChar()
                    continue
                }
                val i5 = CharMath.row(c, keySalt)
                val i6 = CharMath.column(c, keySalt)
                val i7 = CharMath.row(c1, keySalt)
                val i8 = CharMath.column(c1, keySalt)
                // Same column: both rows go through reduce and the columns are kept.
                if (i6 == i8) {
                    val i9 = CharMath.reduce(i5, keySalt)
                    val i10 = CharMath.reduce(i7, keySalt)
                    cs2[i3] = cs1[CharMath.cell(i9, i6, keySalt)]
                    cs2[i4] = cs1[CharMath.cell(i10, i8, keySalt)]
                    continue
                }
                // Same row: both columns go through reduce and the rows are kept.
                if (i5 == i7) {
                    val i9 = CharMath.reduce(i6, keySalt)
                    val i10 = CharMath.reduce(i8, keySalt)
                    cs2[i3] = cs1[CharMath.cell(i5, i9, keySalt)]
                    cs2[i4] = cs1[CharMath.cell(i7, i10, keySalt)]
                    continue
                }
                // Otherwise each char keeps its own row but takes the other char's column.
                cs2[i3] = cs1[CharMath.cell(i5, i8, keySalt)]
                cs2[i4] = cs1[CharMath.cell(i7, i6, keySalt)]
            }
        }
        // The result is built in cs2, so the input array cs is left unchanged.
        return String(cs2)
    }
}
