/*
 * Runs a failure-handling step on the main thread from inside a coroutine. The class is a
 * two-argument suspend lambda written out as its own state machine. `invoke` builds a fresh
 * instance and starts it with a successful Unit result. `invokeSuspend` then hands a
 * `FailureSuspendLambda` to `withContext(Dispatchers.Main)`, passing the captured handler, failure
 * and callback. The `stage` field records whether that switch has already been made, so a later
 * resumption finishes instead of starting over.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import com.cysafen.cbp.sps.sdk.common.Failure
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Arity 2 matches `Function2`, which receives a `CoroutineScope` and the completion continuation.
 */
@Suppress("UNCHECKED_CAST")
internal class MainThreadFailureTask2(private val capturedHandler: SessionTracker, private val capturedFailure: Failure, private val capturedCallback: ResultCallback3, continuation: Continuation<in Unit>?) : SuspendLambda(2, continuation as Continuation<Any?>?),
    Function2<CoroutineScope, Continuation<in Unit>, Any?>
{
    // Resume point: 0 before switching to the main dispatcher, 1 after resuming from it
    var stage = 0

    public override fun invokeSuspend(result: Result<Any?>): Any?
    {
        return when (stage)
        {
            0 ->
            {
                // Rethrows any failure the coroutine was started with, so it reaches the
                // completion rather than being ignored.
                result.getOrThrow()
                val main: CoroutineContext = Dispatchers.Main
                val task = FailureSuspendLambda(capturedHandler, capturedFailure, capturedCallback, null)
                // The stage is set before the call because a suspending `withContext` later
                // resumes this object through `invokeSuspend`, and that resumption must land in
                // branch 1.
                stage = 1
                // withContext gets this object as its continuation, so a suspension resumes here at stage 1
                val switchToContext: suspend (CoroutineContext, suspend CoroutineScope.() -> Unit) -> Unit = ::withContext
                // The cast lets `withContext` be called directly with `this` as its continuation,
                // and it returns either `COROUTINE_SUSPENDED` or a finished result.
                val outcome = (switchToContext as (CoroutineContext, Any, Continuation<Any?>) -> Any?)(main, task, this)
                // When the main-thread block completes without suspending, the lambda finishes at
                // once with Unit.
                if (outcome === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
            }
            1 ->
            {
                // On resumption, rethrows any exception or cancellation raised while running on
                // the main dispatcher.
                result.getOrThrow()
                Unit
            }
            else -> throw IllegalStateException(decodeString(-422425933, -352012339, 0, -69, 123).intern())
        }
    }

    /**
     * The scope value is ignored, and only the captured values and the completion carry over.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        MainThreadFailureTask(capturedHandler, capturedFailure, capturedCallback, completion as Continuation<Unit>)

    override fun invoke(scope: CoroutineScope, continuation: Continuation<in Unit>): Any?
    {
        // The new instance is started with `Result.success(Unit)`, so stage 0's `getOrThrow`
        // passes.
        return (create (scope, continuation) as MainThreadFailureTask).invokeSuspend(Result.success(Unit)) }

    private companion object
    {
        const val CHAR_BASE = 422426032
        const val TABLE_BASE = 352012339
        const val LENGTH_BIAS = 68

        val encodedTable = byteArrayOf(-21, -116, 126, -114, -124, 125, -122, 120, 119, 56, -61, -113, 112, -119, 44, -126,
            -71, -127, -121, -126, 115, 126, 57, 124, -64, -120, 120, 114, 122, 120, 57, -126, -71, -125, -125, 121,
            117, -120, 48, 124, -54, -128, 47, -49, 123, 112, -123)

        // Rebuilds an obfuscated string from encodedTable, reading it backwards from the computed index
        fun decodeString(first: Int, tableIndex: Int, shift: Short, lengthCode: Int, mask: Byte): String
        {
            val builder = StringBuilder()
            // A computed length of -1 means the real length is stored in the table entry at the
            // start index.
            var length = lengthCode + LENGTH_BIAS
            val lengthFromTable = length == -1
            if (lengthFromTable)
            {
                length = (encodedTable[TABLE_BASE + tableIndex] + LENGTH_BIAS).toByte().toInt()
            }
            if (length > 0)
            {
                var index = tableIndex + length - 2 + TABLE_BASE + (if (lengthFromTable) 1 else 0)
                var current = (first + CHAR_BASE).toChar()
                builder.append(current)
                for (position in 1 until length)
                {
                    // Each character is the previous one plus a shifted, masked table byte, so
                    // characters accumulate while the index walks backwards.
                    current = (current.code + ((encodedTable[index] + shift).toByte().toInt() xor mask.toInt())).toChar()
                    index--
                    builder.append(current)
                }
            }
            return builder.toString()
        }
    }
}
