// SuspendLambda is internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import android.text.TextUtils
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs ReportFailureAction with the given session tracker, failure and callback on
 * Dispatchers.Main as a two-argument suspend lambda, and tracks its own resume point in label.
 */
internal class FailureNotifier(
    private val sessionTracker: SessionTracker,
    private val failure: Failure,
    private val callback: ResultCallback3,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    /**
     * Resume point: 0 before withContext is started and 1 after it. Any other value reaches the
     * else branch, which throws IllegalStateException.
     */
    private var label = 0

    /**
     * Entry point when this object is called as a function. It builds a fresh instance bound to
     * the given continuation and starts it with a successful Unit, so each call begins with label
     * at 0.
     */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        return (create(scope, continuation) as FailureNotifier).invokeSuspend(Result.success(Unit))
    }

    /**
     * The scope value is ignored. Only the captured fields and the completion carry over into the
     * new instance.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        return FailureNotifier(sessionTracker, failure, callback, completion as Continuation<Any?>) as Continuation<Unit>
    }

    /**
     * Returns COROUTINE_SUSPENDED while withContext is pending, otherwise Unit. In either state,
     * getOrThrow rethrows a failed result.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                // Rethrows a failure passed in at start, before any work is dispatched.
                result.getOrThrow()
                // Set before the call so that when withContext resumes this continuation,
                // invokeSuspend enters branch 1 instead of dispatching the action a second time.
                label = 1
                // withContext is called with this continuation passed explicitly, as compiled code does.
                val withContextRef: suspend (CoroutineContext, suspend CoroutineScope.() -> Any?) -> Any? = ::withContext
                // The cast exposes the continuation parameter, so this object is the continuation
                // that withContext resumes.
                @Suppress("UNCHECKED_CAST")
                val withContextCall = withContextRef as
                    (CoroutineContext, suspend CoroutineScope.() -> Any?, Continuation<Any?>) -> Any?
                @Suppress("UNCHECKED_CAST")
                val action = ReportFailureAction(sessionTracker, failure, callback, null) as
                    suspend CoroutineScope.() -> Any?
                if (withContextCall(
                        Dispatchers.Main,
                        action,
                        this
                    ) === coroutineSuspended
                ) {
                    // Passes suspension up to the caller. The outcome arrives later through
                    // another invokeSuspend call with label 1.
                    return coroutineSuspended
                }
            }

            // Resumed after withContext finishes: a failure thrown by the action on Main is
            // rethrown here, and a successful value is discarded.
            1 -> {
                result.getOrThrow()
            }

            else -> throw IllegalStateException(
                decodeString(
                    null,
                    byteArrayOf(
                        -119, -112, -113, -123, -117, -122, -120, -122, -127, -124, -108, -123, -113, -109,
                        -124, -121, -119, -110, -122, -111, -112, -113, -121, -124, -119, -120, -122, -114, -119, -115,
                        -124, -121, -119, -116, -117, -118, -119, -120, -121, -124, -122, -123, -124, -125, -125, -126,
                        -127
                    ),
                    null,
                    TextUtils.indexOf("", '0', 0) + 128
                ).intern()
            )
        }
        // Reached directly when withContext completed without suspending, or after branch 1.
        return Unit
    }

    companion object {
        /**
         * Subtracted from each looked-up key character to give the output character.
         */
        private const val decodeShift = 9

        /**
         * Lookup table for decodeString: each output character is one entry here minus
         * decodeShift, chosen by an index built from an input element and the seed.
         */
        private val decodeKeys = charArrayOf(
            'l',
            'j',
            'u',
            ')',
            '}',
            'x',
            '0',
            '{',
            'n',
            '|',
            '~',
            'v',
            'k',
            'o',
            'r',
            'w',
            '\u007f',
            't',
            '\u0080',
            'q'
        )

        /**
         * While true, decodeString reads only the byte array. It is checked before checkEnabled.
         */
        private var decodeEnabled = true

        /**
         * Selects the char-array branch when decodeEnabled is false; if both flags are false, the
         * int array is used.
         */
        private var checkEnabled = true

        // Rebuilds a string in reverse order from one of the three key arrays.
        private fun decodeString(
            charKeys: CharArray?,
            byteKeys: ByteArray?,
            intKeys: IntArray?,
            seed: Int
        ): String {
            val keys = decodeKeys
            val shift = decodeShift

            return when {
                decodeEnabled -> {
                    // Walks the input from its last element to its first, so for a three-element
                    // array output index 0 reads element 2. Each byte plus the seed must be a
                    // valid decodeKeys index, or the lookup throws ArrayIndexOutOfBoundsException.
                    // A null byte array throws at the !! operator.
                    byteKeys!!.run {
                        CharArray(size)
                            .also { chars ->
                                forEachIndexed { index, _ ->
                                    chars[index] = keys[this[size - 1 - index] + seed] - shift
                                }
                            }
                    }
                }

                checkEnabled -> {
                    // Same reversal as the byte branch, but it subtracts the seed from each
                    // character's code instead of adding it.
                    charKeys!!.run {
                        CharArray(size)
                            .also { chars ->
                                forEachIndexed { index, _ ->
                                    chars[index] =
                                        keys[this[size - 1 - index].code - seed] - shift
                                }
                            }
                    }
                }

                else -> {
                    // Int variant: also reversed, and it also subtracts the seed.
                    intKeys!!.run {
                        CharArray(size)
                            .also { chars ->
                                forEachIndexed { index, _ ->
                                    chars[index] =
                                        keys[this[size - 1 - index] - seed] - shift
                                }
                            }
                    }
                }
            }.run { String(this) }
        }
    }
}
