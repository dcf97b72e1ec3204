/*
 * Reports an SDK failure through the tracing span on the main thread, so the result callback runs
 * there whatever thread the caller is on.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

suspend fun sdkFailureDispatch(span: SpanWrapper, failure: Failure, callback: ResultCallback) {
    withContext(Dispatchers.Main) {
        span.failWithSdkCallback(failure, callback)
    }
}
