/*
 * Turns a Failure into a finished span: each invocation finishes the held span with that failure
 * through the payment client's callback.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

class FailureReporter(
    private val span: SpanWrapper,
    private val paymentClient: PaymentClient,
) : (Failure) -> Unit {
    override operator fun invoke(failure: Failure) {
        span.finishWithFailure(
            paymentClient.callback,
            failure,
        )
    }
}
