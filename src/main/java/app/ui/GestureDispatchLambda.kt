/*
 * Runs a hand-written two-state suspend lambda. Invoking it with a scope and continuation builds a
 * fresh copy through create and calls invokeSuspend on that copy. invokeSuspend hands a
 * MainBlockLambda, built from the same tracker, callback and value, to withContext on the main
 * dispatcher. If that call suspends, label records the resume point, and a later resume re-enters
 * invokeSuspend with the block's outcome. A failed outcome is rethrown, and an unknown label
 * raises an IllegalStateException whose message comes from decodeString.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.ui

import android.view.MotionEvent
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The arity 2 given to SuspendLambda matches the Function2 shape of scope plus continuation. The
 * completion is cast so it can be passed to the base class.
 */
internal class GestureDispatchLambda(
    val tracker: SessionTracker,
    val callback: ResultCallback3,
    val value: Any?,
    completion: Continuation<in GestureDispatchLambda>?
) : SuspendLambda(2, completion as Continuation<Any?>?),
    Function2<Any?, Any?, Any?> {

    /**
     * Holds the resume point: 0 before the main-dispatcher call and 1 after it. It is set to 1
     * before the call starts, so a resume always lands in branch 1.
     */
    private var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                // A failure delivered as the initial result is rethrown before any work is
                // started.
                if (result is Result.Failure) throw result.exception
                val block = MainBlockLambda(tracker, callback, value, null) as suspend CoroutineScope.() -> Any?
                label = 1
                // Runs the block on the main dispatcher; this continuation is resumed with its result.
                val outcome = suspend { withContext(Dispatchers.Main, block) }
                    .startCoroutineUninterceptedOrReturn(this)
                // If the block completed without suspending, control falls through to the final
                // return, and state 1 is never entered.
                if (outcome === suspended) return suspended
            }

            1 -> {
                // Reached only when resumed after suspension; the block's value is discarded, and
                // only a failure is acted on.
                if (result is Result.Failure) throw result.exception
            }

            else -> throw IllegalStateException(
                decodeString(
                    null, byteArrayOf(
                        -119,
                        -112,
                        -113,
                        -123,
                        -117,
                        -122,
                        -120,
                        -122,
                        -127,
                        -124,
                        -108,
                        -123,
                        -113,
                        -109,
                        -124,
                        -121,
                        -119,
                        -110,
                        -122,
                        -111,
                        -112,
                        -113,
                        -121,
                        -124,
                        -119,
                        -120,
                        -122,
                        -114,
                        -119,
                        -115,
                        -124,
                        -121,
                        -119,
                        -116,
                        -117,
                        -118,
                        -119,
                        -120,
                        -121,
                        -124,
                        -122,
                        -123,
                        -124,
                        -125,
                        -125,
                        -126,
                        -127
                    ), null, -MotionEvent.axisFromString("").inv() + 0x80 - 1
                ).intern()
            )
        }
        // Both normal paths end here, so the caller receives Unit rather than the block's result.
        return Unit
    }

    // Builds a string by looking up the given indexes, read back to front, in the char table.
    private fun decodeString(cs: CharArray?, bs: ByteArray?, indexes: IntArray?, i: Int): String {
        // Each output char is the table entry's code minus decodeOffset. An index outside 0..19
        // throws ArrayIndexOutOfBoundsException.
        val chars = charTable
        val decode = decodeOffset
        return when {
            // tableEnabled starts true, so this byte branch is chosen. Each byte plus i selects
            // the table entry.
            tableEnabled -> CharArray(bs!!.size) { index ->
                (chars[bs[bs.size - 1 - index] + i].code - decode).toChar()
            }.concatToString()

            fallbackEnabled -> CharArray(cs!!.size) { index ->
                (chars[cs[cs.size - 1 - index].code - i].code - decode).toChar()
            }.concatToString()

            else -> CharArray(indexes!!.size) { index ->
                (chars[indexes[indexes.size - 1 - index] - i].code - decode).toChar()
            }.concatToString()
        }
    }

    /**
     * The value argument is not used; the copy keeps this instance's value. Because each start
     * runs on a new instance, label begins at 0.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return GestureDispatchLambda(tracker, callback, this.value, completion as Continuation<in GestureDispatchLambda>?)
    }

    /**
     * Untyped bridge; arguments of other types fail with ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return invoke(p1 as CoroutineScope, p2 as Continuation<in Unit>)
    }

    fun invoke(value: CoroutineScope, continuation: Continuation<in Unit>): Any? {
        // Starts the copy with Unit as its initial result and returns either COROUTINE_SUSPENDED
        // or Unit to the caller.
        val result = (create(value, continuation) as GestureDispatchLambda).invokeSuspend(Unit)
        return result
    }

    companion object {
        private val charTable = charArrayOf(
            '\u0159',
            '\u0157',
            '\u0162',
            '\u0116',
            '\u016a',
            '\u0165',
            '\u011d',
            '\u0168',
            '\u015b',
            '\u0169',
            '\u016b',
            '\u0163',
            '\u0158',
            '\u015c',
            '\u015f',
            '\u0164',
            '\u016c',
            '\u0161',
            '\u016d',
            '\u015e'
        )
        /**
         * These companion flags are shared by all instances and choose the decodeString branch;
         * the fallback branch only runs if tableEnabled is false.
         */
        private var tableEnabled = true
        private var fallbackEnabled = true
        private var decodeOffset = 246
    }
}
