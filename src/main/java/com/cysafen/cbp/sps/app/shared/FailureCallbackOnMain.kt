/*
 * Switches to the main dispatcher, then reports an SDK failure through the span wrapper by
 * delegating to failWithSdkCallbackNow.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

/**
 * The caller suspends until the failure has been reported on the main thread.
 */
internal suspend fun failureCallbackOnMain(
    wrapper: SpanWrapper,
    failure: Failure,
    callback: ResultCallback
) = withContext(Dispatchers.Main) {
    failWithSdkCallbackNow(wrapper, failure, callback)
}
