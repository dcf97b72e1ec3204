/*
 * Reports a refund failure by handing the failure and the result callback to the span wrapper's
 * failure handler.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

private fun reportRefundFailure(
    wrapper: SpanWrapper,
    failure: Failure,
    resultCallback: ResultCallback,
) {
    wrapper.failWithSdkCallback(failure, resultCallback)
}
