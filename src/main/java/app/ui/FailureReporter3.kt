/*
 * Reports a stored failure to a callback through a session tracker; startSuspend makes that single
 * call and returns nothing. The private companion holds a pairwise character transform. It works
 * over a grid described by CharMath and fills substituted characters from the mods table.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.CoroutineScope

internal class FailureReporter3(
    private val session: SessionTracker,
    private val failure: Failure,
    private val callback: ResultCallback3,
) {
    /**
     * Forwards the failure and callback captured at construction in one notifyListener call.
     */
    suspend fun startSuspend(scope: CoroutineScope) {
        session.notifyListener(failure, callback)
    }

    private companion object {
        /**
         * Lookup table indexed by CharMath.pick results for substituted pairs.
         */
        private val mods = charArrayOf()
        private val weights = '\u0005'

        // Decodes an obfuscated string: equal pairs are shifted back by the key,
        // other pairs are substituted through a grid over the alphabet.
        fun decode(
            len: Int,
            src: CharArray,
            key: Byte,
        ): String {
            val alpha  = mods
            val m = weights

            val res = CharArray(len)

            // An odd length leaves the last character unpaired, so it is only shifted by key. For
            // len 5, even becomes 4, res[4] is src[4] minus key, and pairs (0,1) and (2,3) follow.
            var even = len
            if (even % 2 != 0) {
                even -= 1
                res[even] = (src[even].code - key).toChar()
            }
            val e = even

            // With fewer than two pairable characters, only the shifted tail, if any, is returned.
            if (e <= 1) return String(res)

            var i = 0
            while (i < e) {
                val a = src[i]
                val b = src[i + 1]
                // Identical pairs skip the grid: with key 3, "dd" becomes "aa".
                if (a == b) {
                    res[i] = (a.code - key).toChar()
                    res[i + 1] = (b.code - key).toChar()
                } else {
                    val ra = CharMath.rowOf(a, m)
                    val ca = CharMath.colOf(a, m)
                    val rb = CharMath.rowOf(b, m)
                    val cb = CharMath.colOf(b, m)

                    when {
                        // Same column: each row is mapped through inverse and the column is kept.
                        ca == cb -> {
                            val ia = CharMath.inverse(ra, m)
                            val ib = CharMath.inverse(rb, m)
                            val na = CharMath.pick(ia, ca, m)
                            val nb = CharMath.pick(ib, cb, m)
                            res[i] = alpha[na]
                            res[i + 1] = alpha[nb]
                        }
                        // Same row: each column is mapped through inverse and the row is kept.
                        ra == rb -> {
                            val ia = CharMath.inverse(ca, m)
                            val ib = CharMath.inverse(cb, m)
                            val na = CharMath.pick(ra, ia, m)
                            val nb = CharMath.pick(rb, ib, m)
                            res[i] = alpha[na]
                            res[i + 1] = alpha[nb]
                        }
                        else -> {
                            // Otherwise each character keeps its own row and takes the other's
                            // column.
                            val na = CharMath.pick(ra, cb, m)
                            val nb = CharMath.pick(rb, ca, m)
                            res[i] = alpha[na]
                            res[i + 1] = alpha[nb]
                        }
                    }
                }
                i += 2
            }

            return String(res)
        }

    }

}
