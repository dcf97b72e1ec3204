/*
 * Routes an SDK result through a span: a failure goes to failWithSdkCallback and a success to
 * succeedWithSdk, each given the caller's callback along with the result.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

class SpanResultCallback(private val spanWrapper: SpanWrapper, private val callback: ResultCallback) :
    Callback {

    public override fun failure(failure: Failure) {
        spanWrapper.failWithSdkCallback(failure, callback)
    }

    public override fun success(info: Any?) {
        spanWrapper.succeedWithSdk(callback, info)
    }
}
