/*
 * Forwards SDK results to a ResultCallback by launching a GlobalScope coroutine that switches to
 * the main dispatcher and passes the result to the span wrapper, so the SDK thread returns without
 * waiting.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.TransactionOutcome
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

internal class PerformCompletePreAuthCallback(
    private val wrapper: SpanWrapper,
    private val callback: ResultCallback,
) : Callback {
    /**
     * The payload must be a TransactionOutcome, or the cast throws inside the coroutine; the
     * trailing let makes the method return Unit.
     */
    override fun success(info: Any?) =
        GlobalScope.launch { withContext(Dispatchers.Main) { wrapper.succeedWithSdk(callback, info as TransactionOutcome) } }.let { }

    /**
     * Uses the same main-dispatcher path to pass the failure on.
     */
    override fun failure(failure: Failure) =
        GlobalScope.launch { withContext(Dispatchers.Main) { wrapper.failWithSdkCallback(failure, callback) } }.let { }
}
