/*
 * Forwards a stored transaction outcome to the session tracker along with the result callback, and
 * fails fast when no outcome was captured. invokeSuspend reads the captured values once, and the
 * exception text is rebuilt at throw time by the companion's decoder.
 */
package app.ui

import android.view.View
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome

internal class OutcomeDispatchLambda(
    private val session: SessionTracker,
    private val handler: ResultCallback3,
    private val outcome: Any?,
) {
    fun invokeSuspend() {
        val o = outcome
        // A null outcome throws before session is touched, so the tracker is never called without
        // a result.
        if (o == null) {
            // makeMeasureSpec(0, 0) returns 0, so the length is 89: of the 92 chars decoded from
            // these 46 ints, the last three are dropped.
            throw NullPointerException(unpackString(intArrayOf(-48933872, -1841040298, 1092140268, 1863725359,
                -133443922, 787852497, 486294212, -482031885, -1726665026, -1707659582, -1322919534, -580099092,
                -1566630525, -193136558, -1463493914, -1012134245, -83981555, -976293316, -1001311323, -618654916,
                1690599794, 1471421295, 1752480682, 693351150, 1717287096, 1385715162, -1652453847, -291136460,
                521206648, 679407810, -1387452944, -865257532, -479099270, 1283234081, -1321710169, 1163552255,
                -358436122, 525339998, 98938193, 1837984815, 2100447383, 257229624, -1943784916, 77814674,
                1694048653, -374904647), 89 - View.MeasureSpec.makeMeasureSpec(0, 0)).intern())
        }
        // The cast throws ClassCastException for a non-null value that is not a
        // TransactionOutcome; otherwise session is invoked with handler first.
        session(handler, o as TransactionOutcome)
    }

    // Decodes an encoded string constant: each pair of ints holds four chars run through the block cipher.
    private companion object { private val keyTable = intArrayOf(-748587848, -706383242, -61945420, 494366545, -1438073972, 1419972622, -1017842791, 1980148587, 1362737838, 7365349, -1568260499, -988973013, -430042049, 1334636746, 135455611, 1214619265, -1245448622, 642836594); private fun unpackString(data: IntArray, length: Int): String { val temp = CharArray(4); val out = CharArray((data.size shl 1)); val key = keyTable.clone(); for (i in 0 until data.size step 2) { temp[0] = (data[i] shr 16).toChar(); temp[1] = data[i].toChar(); temp[2] = (data[i + 1] shr 16).toChar(); temp[3] = data[i + 1].toChar(); BlockCipher2.transform(temp, key, false); val j = i shl 1; out[j] = temp[0]; out[j + 1] = temp[1]; out[j + 2] = temp[2]; out[j + 3] = temp[3] }; return String(out, 0, length) } }
}
