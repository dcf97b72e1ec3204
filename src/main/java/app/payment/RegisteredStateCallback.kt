/*
 * On success, this moves the shared StateMachine to Registered with the current session id, then
 * dispatches provideMPARegistered through StateCallbackForwarder. Failures skip both steps and
 * reach the wrapped callback directly.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine

class RegisteredStateCallback(
    private val callback: Callback,
) : Callback {

    override fun success(info: Any?) {
        // Move to the Registered state, then run the registration provider through the state machine
        StateMachine.instance.setState(
            StateMachine.State.Registered,
            MpaRegistrar.sessionId
        )

        // This must follow setState, because the forwarder clears sessionId once this dispatch
        // succeeds.
        StateMachine.instance.dispatch(
            MpaRegistrar::provideMPARegistered,
            StateCallbackForwarder(callback),
            arrayOf(),
        )
    }

    override fun failure(failure: Failure) {
        callback.failure(failure)
    }

}
