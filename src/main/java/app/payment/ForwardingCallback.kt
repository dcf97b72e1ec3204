/*
 * Wraps another callback and passes each success response and each failure straight through to it,
 * unchanged.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure

class ForwardingCallback(
    private val callback: Callback,
) : Callback {
    override fun success(acknowledgeResponse: Any?) {
        callback.success(acknowledgeResponse)
    }

    override fun failure(failure: Failure) {
        callback.failure(failure)
    }
}
