/*
 * Behaves like SpanResultCallback, sending failures to failWithSdkCallback and successes to
 * succeedWithSdk with the wrapped callback, but assigns its two fields in an init block.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

class SpanResultCallbackCopy constructor(
    spanWrapper: SpanWrapper,
    callback: ResultCallback
) : Callback {
    private val spanWrapper: SpanWrapper
    private val callback: ResultCallback

    public override fun failure(failure: Failure) {
        spanWrapper.failWithSdkCallback(failure, callback)
    }

    public override fun success(info: Any?) {
        spanWrapper.succeedWithSdk(callback, info)
    }

    /**
     * The two vals are assigned only in this block, which runs during construction, so both are
     * set before any callback method can run.
     */
    init {
        this.spanWrapper = spanWrapper
        this.callback = callback
    }
}
