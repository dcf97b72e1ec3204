/*
 * Records a failed bind on the span by passing the failure and result callback to
 * failWithSdkCallback, run on the main thread in a coroutine launched in GlobalScope, so invoke
 * returns at once.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

class BindFailureRecorder(
    private val wrapper: SpanWrapper,
    private val callback: ResultCallback
) : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                wrapper.failWithSdkCallback(failure, callback)
            }
        }
    }
}
