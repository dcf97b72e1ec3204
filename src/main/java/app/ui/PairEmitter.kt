/*
 * Fetches two item lists from HistoryRepository inside a coroutine body and passes them to a
 * ResultCallback as one Pair. A call to invoke goes through runInScope, which builds a fresh
 * instance with create and runs its invokeSuspend once with a successful Unit result. Each step
 * also rewrites the companion counters stateIndex and lastState, which every instance shares, so
 * the arithmetic in one method feeds the next. Several steps throw when a derived counter has the
 * wrong parity.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.ui

import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewConfiguration
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class PairEmitter(
    private val callback: ResultCallback<Pair<List<CacheItem>, List<CacheItem>>>,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * Stays zero until the body runs; invokeSuspend rejects any other value.
     */
    var label = 0

    companion object {
        // Rolling state counters; their parity decides the guard branches below.
        private var stateIndex = 1
        private var charOffset = 185
        private var lastState = 0

        /**
         * Shifts each char by delta minus charOffset, rotates the result left by rotation, then
         * reverses it if asked; length must not exceed chars.size.
         */
        private fun decodeText(
            reverse: Boolean,
            chars: CharArray,
            length: Int,
            delta: Int,
            rotation: Int
        ): String {
            var result = CharArray(length)
            var index = 0
            var position = 0
            while (position < length) {
                result[position] = (chars[position] + delta)
                result[position] = (result[position] - charOffset)
                position++
                val step = stateIndex + 5
                lastState = (step % 128)
                val parity = step % 2
            }
            // Left rotation: with length 5 and rotation 2, abcde becomes cdeab; a rotation larger
            // than length makes split negative.
            if (rotation > 0) {
                val copy = CharArray(length)
                result.copyInto(copy, 0, 0, length)
                val split = length - rotation
                copy.copyInto(result, split, 0, rotation)
                copy.copyInto(result, 0, rotation, length)
            }
            // Reversal runs after rotation, so cdeab ends as baedc.
            if (reverse) {
                val step = stateIndex + 77
                lastState = (step % 128)
                val parity = step % 2
                val reversed = CharArray(length)
                while (index < length) {
                    val before = stateIndex + 37
                    lastState = (before % 128)
                    val beforeParity = before % 2
                    reversed[index] = result[(length - index) - 1]
                    index++
                    val after = stateIndex + 27
                    lastState = (after % 128)
                    val afterParity = after % 2
                }
                result = reversed
            }
            return String(result)
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val low = lastState and 27
        // a - b.inv() - 1 equals a + b, and (x and 27) + (x or 27) is x + 27, so entry is
        // lastState + 27.
        val entry = low - ((lastState xor 27) or low).inv() - 1
        stateIndex = entry % 128
        val entryParity = entry % 2
        COROUTINE_SUSPENDED
        // A nonzero label means this instance already ran, so it throws IllegalStateException
        // instead of fetching again.
        if (label != 0) {
            val scrollShift = -(ViewConfiguration.getScrollBarSize() shr 8)
            val eastAsianWidth = AndroidCharacter.getEastAsianWidth('0')
            val widthLow = eastAsianWidth and 273
            val trimmed = -TextUtils.getTrimmedLength("")
            val doubledTrim = (trimmed or 19) shl 1
            val negatedTrim = -((trimmed and 19.inv()) or (trimmed.inv() and 19))
            throw IllegalStateException(
                    decodeText(
                            Gravity.isHorizontal(0),
                            charArrayOf(),
                            (scrollShift and 47) - (47 or scrollShift).inv() - 1,
                            widthLow - ((eastAsianWidth xor 273) or widthLow).inv() - 1,
                            (doubledTrim and negatedTrim) + (negatedTrim or doubledTrim)
                    ).intern()
            )
        }
        val next = ((stateIndex or 98) shl 1) - (stateIndex xor 98)
        // next is stateIndex + 98 and advanced is next - 1, so lastState becomes stateIndex + 97,
        // mod 128.
        val advanced = next.inv() + ((next and 0.inv()) shl 1)
        lastState = advanced % 128
        val advancedParity = advanced % 2
        // Rethrows a failure if the coroutine resumed with one; runInScope passes success.
        result.getOrThrow()
        // The !! turns a null from either repository getter into a NullPointerException before the
        // callback runs.
        val list = HistoryRepository.getFirstItems()!!
        // The same identity gives check = lastState + 3; an even check throws before the callback.
        val check = (((lastState xor 3) or (lastState and 3)) shl 1) -
                ((lastState.inv() and 3) or (lastState and 3.inv()))
        stateIndex = check % 128
        val pair = list to HistoryRepository.getSecondItems()!!
        if (check % 2 == 0) {
            throw NullPointerException()
        }
        val current = stateIndex
        val doubled = ((current xor 63) or (current and 63)) shl 1
        val negated = -((current.inv() and 63) or (current and 63.inv()))
        // exit is stateIndex + 63; an odd exit throws only after the callback has already run.
        val exit = (doubled and negated) + (negated or doubled)
        lastState = exit % 128
        callback.onResult(pair)
        if (exit % 2 != 0) {
            throw NullPointerException()
        }
        return Unit
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // sum is stateIndex + 104 and entry is sum - 1.
        val sum = (stateIndex xor 104) + ((stateIndex and 104) shl 1)
        val entry = ((sum or -1) shl 1) - sum.inv()
        lastState = entry % 128
        val entryParity = entry % 2
        // Traced from the initial counters (1 and 0): lastState 104, stateIndex 69, create step 82
        // (even, no throw), then 109, 78, check 81 (odd, passes) and exit 144 (even, passes), so
        // onResult fires.
        val outcome = runInScope(p1 as CoroutineScope, p2 as Continuation<Unit>)
        val low = lastState and 37
        val high = (lastState xor 37) or low
        // exit is low + high, which is lastState + 37; in the trace, 98 gives 135, leaving
        // stateIndex at 7.
        val exit = (low xor high) + ((high and low) shl 1)
        stateIndex = exit % 128
        val exitParity = exit % 2
        return outcome
    }

    /**
     * Returns a new instance with the same callback and label 0, and ignores value. It throws
     * ArithmeticException when the derived step, stateIndex + 13, is odd.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation: Continuation<Unit> = PairEmitter(callback, completion as Continuation<Any?>)
        val current = stateIndex
        val combined = current or 13
        val doubled = combined shl 1
        val negated = -((current and 13).inv() and combined)
        val step = (doubled and negated) + (negated or doubled)
        lastState = step % 128
        if (step % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        return continuation
    }

    fun runInScope(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        val current = lastState
        val low = current and 93
        val doubled = ((current xor 93) or low) shl 1
        val negated = -((current or 93) and low.inv())
        // doubled + negated is current + 93, and entry is their sum, so stateIndex becomes
        // lastState + 93, mod 128.
        val entry = ((doubled or negated) shl 1) - (negated xor doubled)
        stateIndex = entry % 128
        val entryParity = entry % 2
        val emitter = create(scope, continuation) as PairEmitter
        // Runs the body directly and returns its result, Unit on success, to invoke.
        val outcome = emitter.invokeSuspend(Result.success(Unit))
        val exitLow = stateIndex and 17
        // exit is stateIndex + 17.
        val exit = exitLow - ((stateIndex xor 17) or exitLow).inv() - 1
        lastState = exit % 128
        val exitParity = exit % 2
        return outcome
    }
}
