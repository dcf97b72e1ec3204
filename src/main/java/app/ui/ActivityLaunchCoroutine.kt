/*
 * Implements by hand a two-argument suspending lambda that opens an activity through the navigator
 * when invoked with a coroutine scope. The action it passes is an SdkInitAction built from the
 * captured item, index, session tracker, callback and activity. invoke makes a fresh instance
 * bound to the caller's continuation and runs its body with a successful Unit result. The body
 * never suspends, so it finishes in one step.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import androidx.fragment.app.FragmentActivity
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope

/**
 * The arity 2 given to SuspendLambda matches the scope and continuation parameters, and create
 * copies every captured argument into each new instance.
 */
internal class ActivityLaunchCoroutine(
    private val navigator: Navigator,
    private val activity: FragmentActivity,
    private val item: Item,
    private val index: Int,
    private val sessionTracker: SessionTracker,
    private val callback: ResultCallback3,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * Only label 0 has a branch; since the body never suspends, the label is never advanced.
     */
    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (label) {
            0 -> {
                // A failed resume is rethrown here, before any navigation happens.
                result.throwOnFailure()
                navigator.openActivity(
                    activity,
                    SdkInitAction(item, index, sessionTracker, callback, activity)
                )
                // Returning Unit rather than a suspension marker completes the coroutine at once.
                Unit
            }
            else -> throw IllegalStateException(decodeChars(charArrayOf()).intern())
        }
    }

    // Decodes the data two chars at a time; the first decoded char holds the string's length.
    private fun decodeChars(data: CharArray): String {
        val transformed = CharArray(data.size)
        val pair = CharArray(2)
        var i = 0
        // The loop reads two chars per step, so the input length must be even.
        while (i < data.size) {
            pair[0] = data[i]
            pair[1] = data[i + 1]
            // The pair is transformed in place, with the keys passed in the order first, fourth,
            // second, third.
            CharCipher2.transform(pair, keyFirst, keyFourth, keySecond, keyThird)
            transformed[i] = pair[0]
            transformed[i + 1] = pair[1]
            i += 2
        }
        // For example, if transformed[0] has code 3, the result is the chars at indices 1 to 3.
        val length = transformed[0].code
        return String(transformed, 1, length)
    }

    /**
     * The value argument, the scope, is not stored; only the completion is kept.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return ActivityLaunchCoroutine(
            navigator = navigator,
            activity = activity,
            item = item,
            index = index,
            sessionTracker = sessionTracker,
            callback = callback,
            completion = completion as Continuation<Any?>
        )
    }

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        // The cast is needed because create is declared to return Continuation<Unit>.
        return (create(scope, continuation) as ActivityLaunchCoroutine).invokeSuspend(Result.success(Unit))
    }

    companion object {
        private var keyFirst = 32262.toChar()

        private var keySecond = 44202.toChar()

        private var keyThird = 3431.toChar()

        private var keyFourth = 28513.toChar()
    }
}
