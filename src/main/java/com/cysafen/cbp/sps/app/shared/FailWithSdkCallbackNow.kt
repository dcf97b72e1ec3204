package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

/** Reports the SDK failure through the span wrapper in the current context. */
internal fun failWithSdkCallbackNow(
    wrapper: SpanWrapper,
    failure: Failure,
    callback: ResultCallback
) {
    // Does not switch threads, so the callback runs on the caller's thread.
    wrapper.failWithSdkCallback(failure, callback)
}
