/*
 * Adapts the SoftPOS SDK outcome for a config update, handing each result to the span together
 * with the caller's callback.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

class UpdateConfigCallback(private val span: SpanWrapper, private val callback: ResultCallback) :
    Callback {
    override fun failure(failure: Failure) {
        span.failWithSdkCallback(failure, callback)
    }

    override fun success(info: Any?) {
        // The argument order differs from the failure path: the callback comes first, then the
        // info.
        span.succeedWithSdk(callback, info)
    }
}
