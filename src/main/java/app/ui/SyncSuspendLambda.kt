/*
 * A two-argument suspend function whose body hands a stored UiEvent to a ResultCallback and
 * returns Unit. Each invoke builds a fresh copy through create and runs its body with a successful
 * Unit result.
 */
package app.ui

import kotlin.Pair
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope

internal class SyncSuspendLambda(
    private val callback: ResultCallback<Pair<List<NavRoute>, Boolean>>,
    private val event: UiEvent,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    public override fun invokeSuspend(result: Result<Any?>): Any {
        // Rethrows any failure in the resumed result, so the callback is reached only on success.
        result.getOrThrow()
        callback.onResult(event)
        return Unit
    }

    /**
     * The scope argument is dropped; only the callback, event and new completion carry over.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        SyncSuspendLambda(callback, event, completion as Continuation<Any?>)

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? = runSuspend(p1, p2)

    fun runSuspend(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        (create(scope, continuation) as SyncSuspendLambda).invokeSuspend(Result.success(Unit))
}
