package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

/** Reports the SDK success through the span wrapper in the current context. */
internal fun succeedWithSdkNow(
    wrapper: SpanWrapper,
    callback: ResultCallback,
    info: Any?
) {
    // Does not switch threads; info is passed along unchanged and may be null.
    wrapper.succeedWithSdk(callback, info)
}
