/*
 * Serves as a two-argument callback that logs an outcome and a header map, then settles the span.
 * A null outcome makes wrapper.fail receive an OutcomeStatusUnknown Failure with the payment
 * client's callback. Any other outcome goes to wrapper.succeed. The log text and the failure
 * message come from decodeString, which rebuilds characters pairwise using PlayfairGrid
 * coordinates and the shared companion table. invoke only forwards to logAndReport, so both entry
 * points behave alike.
 */
package app.payment

import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.ExpandableListView
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper
import kotlin.jvm.internal.Lambda

internal class StatusUnknownReporter internal constructor(
    private val wrapper: SpanWrapper,
    private val paymentClient: PaymentClient,
) : Lambda<Unit>(2), Function2<Any?, Map<String, String>, Unit> {

    override fun invoke(
        p1: Any?,
        p2: Map<String, String>,
    ): Unit = logAndReport(outcome = p1, headers = p2)

    fun logAndReport(
        outcome: Any?,
        headers: Map<String, String>,
    ) {
        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
        // i3 is a three-way sign of the thread clock reading: -1 below -1, 0 at exactly -1, and 1
        // otherwise. For example, a reading of 500 gives 1.
        val i3 = if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1
        val i4 = i3 and 0x26
        val i5 = i3 or 0x26
        val i7 = View.getDefaultSize(0, 0)
        // Each decoded piece is interned, so equal results share one String instance across calls.
        val prefix = decodeString("",
            ((i4 or i5) shl 1) - (i5 xor i4), ((i7 xor 0x79) - ((i7 and 0x79) shl 1).inv() - 1).toByte()).intern()
        val i8 = -(-(-ExpandableListView.getPackedPositionGroup(0L))).inv()
        val indexOf = TextUtils.indexOf("", '0', 0, 0)
        // Both values go through string templates, so a null outcome is logged as the text null
        // rather than throwing.
        Logger2.log(prefix + "$outcome" + decodeString("",
            ((i8 or 0xc) shl 1) - (i8 xor 0xc) - 1, ((indexOf xor 0x7f) + ((indexOf and 0x7f) shl 1)).toByte()).intern() + "$headers")

        // Null is the only outcome treated as unknown status. Any non-null value is reported as
        // success unchanged.
        if (outcome == null) {
            val i9 = -(-ImageFormat.getBitsPerPixel(0))
            val i10 = i9 xor 0x1b
            val i11 = (i9 and 0x1b) shl 1
            val indexOf1 = TextUtils.indexOf("", "", 0, 0)
            val i12 = indexOf1 and 0x70
            val i13 = (indexOf1 or 0x70) and i12.inv()
            val i14 = i12 shl 1
            // The callback is read from paymentClient at this moment, not captured when the
            // reporter was built.
            wrapper.fail(
                paymentClient.callback,
                Failure(
                    Failure.Error.OutcomeStatusUnknown,
                    decodeString("",
                        ((i10 or i11) shl 1) - (i11 xor i10), ((i13 xor i14) + ((i13 and i14) shl 1)).toByte()).intern()
                ),
            )
        } else {
            wrapper.succeed(paymentClient.callback, outcome)
        }
    }

    // Digraph substitution over a square grid: pairs in the same row or column shift, others swap columns
    private fun decodeString(str: String, intA: Int, intB: Byte) : String {
        // Reads str at every index below intA, so str must have at least intA characters.
        val chars : CharArray = str.toCharArray()
        val decodeTabl : CharArray = decodeTable
        val sep: Char = separator
        val cs : CharArray = CharArray(intA)
        var length = intA
        // An odd count leaves one unpaired final character, which is only shifted down by intB.
        // For example, intA 5 handles index 4 here and pairs indices 0 to 3.
        if (length % 2 != 0){
            length--
            cs[length] = (chars[length].code - intB).toChar()
        }
        if (length > 1){
            var ind = 0
            while (ind < length){
                val c1 = chars[ind]
                val c2 = chars[ind + 1]
                // Equal characters in a pair are each shifted by intB rather than looked up in the
                // grid.
                if (c1 == c2){
                    cs[ind] = (c1.code - intB).toChar()
                    cs[ind+1] = (c2.code - intB).toChar()
                }
                else {
                    val i1 = PlayfairGrid.row(c1, sep)
                    val i2 = PlayfairGrid.column(c1, sep)
                    val i3 = PlayfairGrid.row(c2, sep)
                    val i4 = PlayfairGrid.column(c2, sep)
                    if (i2 != i4) {
                        // Same row: each character takes the next column in that row.
                        if (i1 == i3) {
                            val j = PlayfairGrid.next(i2, sep)
                            val k = PlayfairGrid.next(i4, sep)
                            val l = PlayfairGrid.index(i1, j, sep)
                            val m = PlayfairGrid.index(i3, k, sep)
                            cs[ind] = (decodeTabl[l])
                            cs[ind+1] = (decodeTabl[m])
                        } else {
                            // Different row and column: the characters keep their rows and trade
                            // columns.
                            val j = PlayfairGrid.index(i1, i4, sep)
                            val k = PlayfairGrid.index(i3, i2, sep)
                            cs[ind] = (decodeTabl[j])
                            cs[ind+1] = (decodeTabl[k])
                        }
                    } else {
                        // Same column: each character moves to the next row in that column.
                        val j = PlayfairGrid.next(i1, sep)
                        val k = PlayfairGrid.next(i3, sep)
                        val l = PlayfairGrid.index(j, i2, sep)
                        val m = PlayfairGrid.index(k, i4, sep)
                        cs[ind] = (decodeTabl[l])
                        cs[ind+1] = (decodeTabl[m])
                    }
                }
                ind+=2
            }
        }
        return String(cs)
    }

    companion object{
        /**
         * Shared by all instances and indexed by PlayfairGrid.index results, so every index must
         * fall inside this array.
         */
        private var decodeTable : CharArray = charArrayOf()
        /**
         * Passed to every PlayfairGrid call in decodeString.
         */
        private var separator : Char = '\u0006'
    }
}
