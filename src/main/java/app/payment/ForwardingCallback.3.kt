package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure

/**
 * Wraps the caller-supplied [Callback]:
 * 1. Hands a success payload, together with the original callback, to [MpayRegistrar.forwardRegistration]
 * 2. On failure, clears the [MpayRegistrar.mpaCreationPending] gate and forwards the failure unchanged
 */
internal class ForwardingCallback(
    private val callback: Callback
) : Callback {

    override fun success(info: Any?) {
        MpayRegistrar.forwardRegistration(info, callback)
    }

    override fun failure(failure: Failure) {
        MpayRegistrar.mpaCreationPending = false
        callback.failure(failure)
    }
}
