/*
 * Handles a reset result: success only restarts the registrar timeout and never reaches the
 * wrapped callback.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure

class ResetCallback(
    private val callback: Callback,
) : Callback {

    override fun success(info: Any?) {
        MpaRegistrar.restartTimeout()
    }

    override fun failure(failure: Failure) {
        // On failure, the pending callback and CVM flag are cleared before the error is passed on.
        MpaRegistrar.callback = null
        MpaRegistrar.cvmInProgress = false
        callback.failure(failure)
    }

}
