// SuspendLambda and its members are internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class SuspendBlockLambda(
    private val sessionTracker: SessionTracker,
    private val callback: ResultCallback3,
    private val value: Any?,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {

    private var decodeKey = -5381886792608346917L

    override fun invokeSuspend(result: Result<Any?>): Any? {
        sessionTracker.invoke(callback, value)
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return SuspendBlockLambda(sessionTracker, callback, this.value, completion as Continuation<Any?>) as Continuation<Unit>
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return runBlock(p1 as CoroutineScope, p2 as Continuation<Unit>)
    }

    // Runs a fresh copy of this block on the given continuation.
    fun runBlock(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        return (create(scope, continuation) as SuspendBlockLambda).invokeSuspend(Result.success(Unit))
    }

    // The first char is the key; every following char is XORed with its index times the key and with decodeKey.
    private fun decodeString(cs: CharArray): String {
        val c: Char = cs[0]
        val len: Int = cs.size - 1
        var i1 = 1

        val cs1 = CharArray(len)

        while (i1 < cs.size) {
            cs1[i1 - 1] = ((i1 * c.code xor cs[i1].code) xor decodeKey.toInt()).toChar()
            i1++
        }

        return String(cs1)
    }
}
