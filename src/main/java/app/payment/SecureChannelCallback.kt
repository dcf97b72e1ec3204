/*
 * Finishes secure-channel setup: a ByteArray success is stored through KeyStorage, the session is
 * marked Secured, and SecuredStateFunction is run via StateMachine.execute.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine

class SecureChannelCallback(private val sessionId: String, private val callback: Callback) : Callback {
    override fun success(info: Any?) {
        // Any other success payload is dropped, and the wrapped callback is never called.
        if (info is ByteArray) {
            KeyStorage.store(core.ContextProvider.instance().context(), info)
            // This runs only after store returns, so a throwing store leaves the state unchanged.
            StateMachine.setState(StateMachine.State.Secured, this.sessionId)
            StateMachine.execute(SecuredStateFunction(MpayRegistrar), callback)
        }
    }

    override fun failure(failure: Failure) {
        callback.failure(failure)
    }
}
