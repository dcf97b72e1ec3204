/*
 * Acts as a plain (Any?) -> Unit success handler that forwards the value to the span's
 * succeedWithSdk together with the callback.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

class SpanSucceedingLambda(private val spanWrapper: SpanWrapper, private val callback: ResultCallback) :
    (Any?) -> Unit {

    public override fun invoke(info: Any?) {
        // invoke returns at once; the span is reached later on the main thread, whichever thread
        // made the call.
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                spanWrapper.succeedWithSdk(callback, info)
            }
        }
    }
}
