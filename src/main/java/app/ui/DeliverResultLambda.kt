/*
 * Runs as a suspendable two-argument function that hands a stored payload to a
 * CardReaderCallback's success method. A call to invoke builds a fresh copy bound to the given
 * continuation through create, then runs invokeSuspend on it with a successful Unit result. In
 * state 0 it rethrows any failure carried by the result before calling success. Any other state
 * throws an IllegalStateException whose message is built from the companion key table.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.ui

import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.TypedValue
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class DeliverResultLambda(
    private val callback: CardReaderCallback,
    private val payload: Any?,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    private var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        if (label == 0) {
            // Rethrows a failed result, so success runs only when resumed normally.
            result.getOrThrow()
            callback.success(payload)
            return Unit
        }

        // Resumed in an unexpected state: the message is decoded from the key table.
        val elapsedRealtimeNanos: Long = SystemClock.elapsedRealtimeNanos()
        val i3: Int = java.lang.Long.signum(elapsedRealtimeNanos)
        val resolveOpacity: Int = Drawable.resolveOpacity(0, 0)
        val complexToFloat: Float = TypedValue.complexToFloat(0)
        val i4: Int = if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1
        // i5 is i4 xor 47 and i6 is twice their shared bits, so i7 = i5 + i6 = i4 + 47.
        val i5: Int = (i4.inv() and 47) or (i4 and 47.inv())
        val i6: Int = (i4 and 47) shl 1
        val i7: Int = (i6 or i5) + (i5 and i6)
        // Simplifies to i3 + 20866, truncated to a char.
        val c: Char = ((((i3 or 20866) shl 1) - (-(i3 xor 20866)).inv()) - 1).toChar()
        return buildKeyedString(c, resolveOpacity, i7).intern().let { throw IllegalStateException(it) }
    }

    // XORs each entry of the key table with its position times the mask and with the given char.
    private fun buildKeyedString(c: Char, offset: Int, length: Int): String {
        val bufferInit: CharArray = CharArray(length) { index ->
            ((index * keyMask) xor c.code.toLong() xor keyChars[offset + index].code.toLong()).toInt().toChar()
        }

        return String(bufferInit)
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Ignores value; the copy shares callback and payload and starts at label 0.
        return DeliverResultLambda(callback, payload, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return this.invoke(p1 as CoroutineScope, p2 as Continuation<Unit>)
    }

    fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        // Runs a fresh copy, never this instance, so each call starts from state 0.
        return (create(scope, continuation) as DeliverResultLambda).invokeSuspend(Result.success(Unit))
    }

    companion object {
        private var keyChars: CharArray = CharArray(0)
        private var keyMask: Long = 2191477098803285456
    }
}
