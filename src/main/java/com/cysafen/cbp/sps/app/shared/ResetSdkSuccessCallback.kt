/*
 * Adapts the SDK's Callback interface to the span wrapper. A success is passed to succeedWithSdk
 * and a failure to failWithSdkCallback, each together with the result callback given at
 * construction.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

class ResetSdkSuccessCallback(
    private val wrapper: SpanWrapper,
    private val callback: ResultCallback
) : Callback {
    override fun success(info: Any?) {
        wrapper.succeedWithSdk(callback, info)
    }

    override fun failure(failure: Failure) {
        wrapper.failWithSdkCallback(failure, callback)
    }
}
