/*
 * Wraps a Callback so that success emits a transaction event named after holder before passing the
 * result on, and failure goes through the controller's span-aware handling.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

class SpanSuccessCallback(
    private val holder: ContactlessKernel2,
    private val callback: Callback,
    private val span: SpanWrapper,
) : Callback {

    override fun success(result: Any?) {
        PaymentController.emit(PaymentController.TransactionEvent(type = holder.name))
        callback.success(result)
    }

    override fun failure(failure: Failure) {
        // ReaderStopped skips the error report but still reaches handleFailure.
        if (failure.error != Failure.Error.ReaderStopped) {
            PaymentController.instance.reportError(ErrorCodes.readerError)
        }
        PaymentController.instance.handleFailure(span, callback, failure)
    }
}
