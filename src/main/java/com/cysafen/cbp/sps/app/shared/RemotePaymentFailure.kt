package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

/**
 * Reports an SDK failure through the span wrapper to the callback on Dispatchers.Main, suspending
 * the caller until that call finishes.
 */
suspend fun failWithSdkOnMain(
    wrapper: SpanWrapper,
    failure: Failure,
    callback: ResultCallback
) {
    withContext(Dispatchers.Main) {
        wrapper.failWithSdkCallback(failure, callback)
    }
}
