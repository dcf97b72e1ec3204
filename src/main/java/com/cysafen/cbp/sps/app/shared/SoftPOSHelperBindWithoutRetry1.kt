/*
 * Adapts a result callback into a one-argument function that reports whatever value it receives as
 * a success.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

private class SoftPOSHelperBindWithoutRetry1 constructor(
    private val resultCallback: ResultCallback
) : Function1<Any?, Unit> {
    override fun invoke(read: Any?) {
        resultCallback.success(read)
    }
}
