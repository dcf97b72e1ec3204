// SuspendLambda is internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import android.webkit.URLUtil
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

/**
 * A two-argument suspend lambda that, when run, passes its stored predicate and action to the
 * receiver's invoke and then returns Unit. invoke builds a fresh copy through create with the
 * caller's continuation and runs its body at once with a successful Unit result. Before
 * delegating, the body checks its label and rethrows any failure carried in the incoming result.
 * The companion builds the check's failure message by decode, which reads and advances two
 * counters kept in the companion and shared by every instance.
 */
internal class ScopedUpdateLambda(
    private val receiver: SessionTracker,
    private val predicate: ResultCallback3,
    private val action: Any,
    completion: Continuation<*>
) : SuspendLambda(2, completion as Continuation<Any?>), Function2<Any?, Any?, Any?> {
    private var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // The body runs only while label is 0; otherwise check throws IllegalStateException with
        // the decoded text as its message.
        check(this.label == 0) {
            decode(
                byteArrayOf(1, 1, 1, 1, 1, 0, 1, 1, 0, 1, 0, 0, 1, 0, 1, 1, 0, 0, 0, 1, 0, 1,
                    0, 1, 1, 1, 1, 1, 1, 1, 0, 1, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 0, 0, 1, 0),
                intArrayOf(0, 47, 0, 0),
                URLUtil.isAssetUrl("file:///android_asset/")
            ).intern()
        }
        // A failed incoming result is rethrown here, so the receiver is never called for it.
        result.getOrThrow()
        receiver.invoke(predicate, action)
        return Unit
    }

    /**
     * Each start gets a new instance holding the same receiver, predicate and action, bound to the
     * given completion; the obj argument is ignored.
     */
    override fun create(obj: Any?, completion: Continuation<*>): Continuation<Unit> {
        return ScopedUpdateLambda(receiver, predicate, action, completion) as Continuation<Unit>
    }

    /**
     * The scope only satisfies create's signature; the body returns Unit, so this call finishes
     * without suspending.
     */
    fun invoke(scope: CoroutineScope, continuation: Continuation<in Unit>): Any? =
        (create(scope, continuation) as ScopedUpdateLambda).invokeSuspend(Result.success(Unit))

    /**
     * Untyped bridge for Function2; arguments of other types fail here with ClassCastException.
     */
    override operator fun invoke(p1: Any?, p2: Any?): Any? = invoke(p1 as CoroutineScope, p2 as Continuation<in Unit>)

    companion object {
        // Mixing counters advanced on every decode step.
        private var primaryCounter: Int = 0
        // Starts at 1, and the first bit pass reads it before either counter is written.
        private var secondaryCounter: Int = 1
        // decode copies a contiguous slice of this array, chosen by its offset and length
        // parameters.
        private val alphabet: CharArray = charArrayOf('2', 'i', 'k', 'n', 't', 'r', 'p', 'p', 'i', 'A', 'D', 'n', 'n', 'p', 'K', '#', 'F',
            'h', 'm', 'r', 'r', 'k', 'H', '#', 'B', 'k', 'p', 'j', 'e', 'c', 'A', '#', 'F', 'i', 'q', 't', 'l', 'k',
            'L', '#', 'G', 'q', 'J', 'F', 'l', 'f', 'b')

        // Decodes an obfuscated string from a slice of the alphabet.
        private fun decode(bits: ByteArray?, params: IntArray, reverse: Boolean): String {
            var index = 0
            // The parameters are read in order as offset, length, shift and rotation.
            val offset: Int = params[0]
            val length: Int = params[1]
            val shift: Int = params[2]
            val rotation: Int = params[3]
            var chars = CharArray(length)
            alphabet.copyInto(destination = chars, destinationOffset = 0, startIndex = offset, endIndex = offset + length)
            if (bits != null) {
                val next: Int = secondaryCounter + 71
                primaryCounter = next % 128
                val decoded = CharArray(length)
                var position = 0
                // The first character's chain value is 0 or 1, set by the counter's parity.
                var previous = if (next % 2 != 0) 1 else 0
                while (position < length) {
                    // Each output code is twice the input code, plus the bit, minus the previous
                    // output code: input 60, bit 1, previous 1 gives 120.
                    decoded[position] = if (bits[position] == 1.toByte()) ((chars[position].code shl 1) + 1 - previous).toChar() else ((chars[position].code shl 1) - previous).toChar()
                    previous = decoded[position].code
                    position++
                    secondaryCounter = (primaryCounter + 37) % 128
                }
                chars = decoded
            }
            if (rotation > 0) {
                primaryCounter = (secondaryCounter + 63) % 128
                val copy = CharArray(length)
                chars.copyInto(destination = copy, destinationOffset = 0, startIndex = 0, endIndex = length)
                // Rotates left by rotation: with length 5 and rotation 2, "abcde" becomes "cdeab".
                val split: Int = length - rotation
                copy.copyInto(destination = chars, destinationOffset = split, startIndex = 0, endIndex = rotation)
                copy.copyInto(destination = chars, destinationOffset = 0, startIndex = rotation, endIndex = split + rotation)
            }
            if (reverse) {
                secondaryCounter = (primaryCounter + 3) % 128
                val reversed = CharArray(length)
                // Reverses the whole buffer; the counter writes inside the loop do not affect the
                // characters.
                for (position in 0 until length) {
                    secondaryCounter = (primaryCounter + 125) % 128
                    reversed[position] = chars[length - position - 1]
                }
                chars = reversed
            }
            if (shift > 0) {
                while (index < length) {
                    val next: Int = secondaryCounter + 7
                    primaryCounter = next % 128
                    if (next % 2 != 0) {
                        chars[index] = (chars[index].code % params[5]).toChar()
                        index += 91
                        continue
                    }
                    // Each character that takes this branch is lowered by the shift value.
                    chars[index] = (chars[index].code - params[2]).toChar()
                    index++
                }
            }
            return String(chars)
        }
    }
}
