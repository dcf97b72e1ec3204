/*
 * Wraps a Callback, forwarding failures unchanged and, on success, notifying the wrapped callback
 * before moving the current payment to COMPLETED.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure

class NotifyingCallback internal constructor(
    private val callback: Callback
) : Callback {

    override fun failure(failure: Failure) {
        callback.failure(failure)
    }

    override fun success(info: Any?) {
        callback.success()
        PaymentController.transition(PaymentController.current, PaymentController.PaymentPhase.COMPLETED)
    }

}
