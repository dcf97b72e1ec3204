package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure

class ResetCallback(
    private val callback: Callback,
) : Callback {

    override fun success(info: Any?) {
        MpaRegistrar.restartTimeout(MpaRegistrar)
    }

    override fun failure(failure: Failure) {
        MpaRegistrar.setCallback(null)
        MpaRegistrar.setCvmInProgress(false)
        callback.failure(failure)
    }

}
