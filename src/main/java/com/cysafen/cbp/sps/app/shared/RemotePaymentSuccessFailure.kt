/*
 * Delegates to failWithSdkOnMain with the same arguments, so the failure reaches the callback
 * through the span wrapper on Dispatchers.Main.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

suspend fun failWithSdkOnMainAfterSuccess(
    wrapper: SpanWrapper,
    failure: Failure,
    callback: ResultCallback
) {
    failWithSdkOnMain(wrapper, failure, callback)
}
