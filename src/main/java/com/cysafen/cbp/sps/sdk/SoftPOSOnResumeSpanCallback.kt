/*
 * Relays each success and failure unchanged to the wrapped callback, and drops both silently when
 * that callback is null.
 */
package com.cysafen.cbp.sps.sdk

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure

internal class SoftPOSOnResumeSpanCallback(private val callback: Callback?) : Callback {
    override fun failure(p0: Failure) {
        callback?.failure(p0)
    }

    override fun success(p0: Any?) {
        callback?.success(p0)
    }
}
