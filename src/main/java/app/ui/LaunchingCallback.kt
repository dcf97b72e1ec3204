/*
 * Turns a ResultCallback3 result into background work: a success starts a MainDispatchJob and a
 * failure starts a FailureNotifier, each in its own GlobalScope coroutine that receives the same
 * item, tracker and wrapped callback. Both methods return at once, and the job runs later, not
 * tied to any caller's lifecycle. A private helper builds strings from a slice of the companion
 * char array.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LaunchingCallback(
    private val item: Item,
    private val tracker: SessionTracker,
    private val callback: ResultCallback3
) : ResultCallback3 {

    /**
     * The success value is not passed on. Only the constructor's item, tracker and callback reach
     * the job.
     */
    override fun onSuccess(value: Any?) {
        GlobalScope.launch {
            MainDispatchJob(item, tracker, callback).runSuspend(this)
        }
    }

    /**
     * The launched coroutine's scope is handed to runSuspend, so the notifier runs inside that
     * coroutine.
     */
    override fun onFailure(failure: Failure) {
        GlobalScope.launch {
            FailureNotifier(tracker, failure, callback).runSuspend(this)
        }
    }
    /**
     * meta holds offset, length, mode and rotation count, in that order. The steps run in this
     * order: slice, optional data-driven recurrence, left rotation, optional reversal, then
     * subtracting mode from every char.
     */
    private fun decodeStr(data: ByteArray?, meta: IntArray, selfRef: Boolean): String {
        val offset = meta[0]
        val length = meta[1]
        val mode = meta[2]
        val swap = meta[3]

        var part = encodedChars.copyOfRange(offset, offset + length)

        if (data != null) {
            val stage = CharArray(length)
            var prev = 0.toChar()
            for (i in 0 until length) {
                // Each output char is twice the sliced char minus the previous output char, plus
                // one where data holds 1. data needs at least length entries.
                if (data[i].toInt() == 1) {
                    stage[i] = (1 + (part[i].code shl 1) - prev.code).toChar()
                } else {
                    stage[i] = ((part[i].code shl 1) - prev.code).toChar()
                }
                prev = stage[i]
            }
            part = stage
        }

        // This is a left rotation by swap. For example, length 5 with swap 2 turns abcde into
        // cdeab.
        if (swap > 0) {
            val tmp = CharArray(length)
            System.arraycopy(part, 0, tmp, 0, length)
            System.arraycopy(tmp, 0, part, length - swap, swap)
            System.arraycopy(tmp, swap, part, 0, length - swap)
        }

        if (selfRef) {
            val rev = CharArray(length)
            for (i in 0 until length) {
                rev[i] = part[length - i - 1]
            }
            part = rev
        }

        if (mode > 0) {
            for (i in 0 until length) {
                part[i] = (part[i].code - meta[2]).toChar()
            }
        }

        return part.concatToString()
    }

    companion object {
        private val encodedChars: CharArray = charArrayOf()
    }
}
