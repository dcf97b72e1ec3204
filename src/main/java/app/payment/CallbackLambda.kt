package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback

/** Function that hands the callback to [PaymentController.notifyCallback]. */
internal class CallbackLambda(private val callback: Callback) : () -> Unit {
    override fun invoke() {
        PaymentController.notifyCallback(callback)
    }
}
