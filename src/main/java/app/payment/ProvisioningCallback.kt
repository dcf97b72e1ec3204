/*
 * Chains provisioning after an earlier step: failures pass straight through, while success ignores
 * its info and hands the wrapped callback to StateMachine.execute with a ProvisioningFunction.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine

class ProvisioningCallback(private val callback: Callback) : Callback {
    override fun success(info: Any?) {
        StateMachine.execute(ProvisioningFunction(MpayRegistrar), callback)
    }

    override fun failure(failure: Failure) {
        callback.failure(failure)
    }
}
