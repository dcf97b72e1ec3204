/*
 * Passes every success or failure unchanged to the wrapped callback, with no tracing or other work
 * between the SDK and the caller.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.Callback as ResultCallback

class ForwardingCallback(private val callback: ResultCallback) : Callback {

    override fun failure(failure: Failure) {
        callback.failure(failure)
    }

    override fun success(info: Any?) {
        callback.success(info)
    }
}
