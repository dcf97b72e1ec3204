/*
 * Forwards results to a wrapped Callback, but clears the shared MpaRegistrar session id whenever a
 * failure arrives.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure

class CallbackForwarder2(
    private val callback: Callback
) : Callback {

    override fun success(info: Any?) {
        callback.success(info)
    }

    override fun failure(failure: Failure) {
        // This runs before forwarding, so the inner callback already sees no session.
        MpaRegistrar.sessionId = null
        callback.failure(failure)
    }
}
