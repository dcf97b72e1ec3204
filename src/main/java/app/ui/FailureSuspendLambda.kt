@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class FailureSuspendLambda(
    private val sessionTracker: SessionTracker,
    private val failure: Failure,
    private val listener: ResultCallback3,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), (CoroutineScope, Continuation<Any?>) -> Any? {

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        sessionTracker.notifyListener(failure, listener)
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return FailureSuspendLambda(sessionTracker, failure, listener, completion as Continuation<Any?>)
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Any?>): Any? {
        return (create(scope, completion) as FailureSuspendLambda).invokeSuspend(Result.success(Unit))
    }
}
