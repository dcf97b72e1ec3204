package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

// Passes success straight through; failures go through the controller's span-aware handling.
class SpanForwardingCallback(
    private val callback: Callback,
    private val span: SpanWrapper,
) : Callback {

    override fun success(result: Any?) {
        callback.success(result)
    }

    override fun failure(failure: Failure) {
        PaymentController.instance.handleFailure(span, callback, failure)
    }
}
