/*
 * Passes an SDK failure together with the caller's result callback to the span wrapper's failure
 * path, nothing else.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

fun reportRemoteFailure(
    wrapper: SpanWrapper,
    failure: Failure,
    callback: ResultCallback,
) {
    wrapper.failWithSdkCallback(failure, callback)
}
