/*
 * Runs a coroutine body that moves to the main dispatcher and there runs a SyncSuspendLambda built
 * from the captured callback and event. create copies the captures into a fresh instance, invoke
 * starts that instance, and invokeSuspend steps through label: 0 starts withContext, 1 resumes
 * once it finishes. Any other label throws, with its message built by the companion's decode.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.ui

import android.view.View
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The arity 2 given to SuspendLambda matches the Function2 shape of a scope plus a continuation.
 */
internal class ItemLoadOnMainLambda(
    val capturedResults: ResultCallback<Pair<List<NavRoute>, Boolean>>,
    val capturedProvider: UiEvent,
    completion: Continuation<in ItemLoadOnMainLambda>?
) : SuspendLambda(2, completion as Continuation<Any?>?), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * Resume state read by invokeSuspend; only 0 and 1 are ever assigned.
     */
    private var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        if (this.label == 0) {
            // Rethrows any failure passed in at start before any work is done.
            result.getOrThrow()
            val main: CoroutineContext = Dispatchers.Main
            val function = SyncSuspendLambda(this.capturedResults, this.capturedProvider, null)
            // Set before the call so that, if withContext suspends and later resumes this object,
            // invokeSuspend takes the label 1 branch.
            this.label = 1
            // Calls withContext directly with this lambda as its continuation
            val withContextRef: suspend (CoroutineContext, suspend CoroutineScope.() -> Any?) -> Any? = ::withContext
            // Passing this as the continuation means a suspended withContext delivers its result
            // later through invokeSuspend.
            val outcome = (withContextRef as (CoroutineContext, Any?, Continuation<Any?>) -> Any?)(main, function, this)
            // Suspension is handed up to the caller; otherwise control falls through and completes
            // with Unit.
            if (outcome === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        } else if (this.label == 1) {
            // Rethrows a failure from the main-thread block; a success value is dropped and Unit
            // returned.
            result.getOrThrow()
        } else {
            // (x and 0x7f) + (x or 0x7f) equals x + 0x7f, so the offset is 0x7f minus the mode of
            // a zero spec.
            val modeOffset = -View.MeasureSpec.getMode(0)
            throw IllegalStateException(decode(null,
                byteArrayOf(-119, -112, -113, -123, -117, -122, -120, -122, -127, -124, -108, -123, -113, -109,
                    -124, -121, -119, -110, -122, -111, -112, -113, -121, -124, -119, -120, -122, -114, -119, -115,
                    -124, -121, -119, -116, -117, -118, -119, -120, -121, -124, -122, -123, -124, -125, -125, -126,
                    -127), null, (modeOffset and 0x7f) + (modeOffset or 0x7f)).intern())
        }
        return Unit

    }

    public override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // The new instance starts at label 0; value is not used because the body never reads the
        // scope.
        val instance = ItemLoadOnMainLambda(this.capturedResults, this.capturedProvider, completion as Continuation<in ItemLoadOnMainLambda>)
        return instance as Continuation<Unit>
    }

    public override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        val lambda = this.create(p1, p2) as ItemLoadOnMainLambda
        return lambda.invokeSuspend(Result.success(Unit))
    }

    companion object {
        private val table = charArrayOf('\u00C9', '\u00C7', '\u00D2', '\u0086', '\u00DA', '\u00D5', '\u008D', '\u00D8',
            '\u00CB', '\u00D9', '\u00DB', '\u00D3', '\u00C8', '\u00CC', '\u00CF', '\u00D4', '\u00DC', '\u00D1',
            '\u00DD', '\u00CE')
        /**
         * Always true, so decode returns from the byte path and the other two branches are not
         * reached.
         */
        private val decodeFromBytes: Boolean = true
        private val decodeFromChars: Boolean = true
        private val key: Int = 102

        // Builds a string by reading the given indices in reverse and mapping them through the lookup table
        private fun decode(chars: CharArray?, bytes: ByteArray?, indices: IntArray?, offset: Int): String {
            if (decodeFromBytes) {
                val data = bytes!!
                val length = data.size
                val out = CharArray(length)
                for (i in 0 until length) {
                    // Reads bytes from last to first; each byte plus offset must fall within the
                    // 20-entry table, or an index exception is thrown.
                    out[i] = table[data[length - 1 - i] + offset] - key
                }
                return String(out)
            }
            if (decodeFromChars) {
                val data = chars!!
                val length = data.size
                val out = CharArray(length)
                for (i in 0 until length) {
                    out[i] = table[data[length - 1 - i].code - offset] - key
                }
                return String(out)
            }
            val data = indices!!
            val length = data.size
            val out = CharArray(length)
            for (i in 0 until length) {
                out[i] = table[data[length - 1 - i] - offset] - key
            }
            return String(out)
        }
    }
}
