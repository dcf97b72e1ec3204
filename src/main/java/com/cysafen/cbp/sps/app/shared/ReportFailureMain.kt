/*
 * Reports an SDK failure through the span wrapper after switching to the main dispatcher, calling
 * the wrapper directly.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

/**
 * Unlike failureCallbackOnMain, this accepts a null callback and passes it to the wrapper as
 * given.
 */
internal suspend fun reportFailureMain(wrapper: SpanWrapper, failure: Failure, callback: ResultCallback?) = withContext(
    Dispatchers.Main) {
    wrapper.failWithSdkCallback(failure, callback)
}
