/*
 * Forwards results to a wrapped Callback, clearing the shared session id only on success.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure

class StateCallbackForwarder(
    private val callback: Callback,
) : Callback {

    override fun success(info: Any?) {
        // This runs before forwarding, so code reached from success already sees no session.
        MpaRegistrar.sessionId = null
        callback.success(info)
    }

    override fun failure(failure: Failure) {
        callback.failure(failure)
    }

}
