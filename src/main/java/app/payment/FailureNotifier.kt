/*
 * Adapts a one-argument function type so that a Failure passed to invoke goes to the span
 * wrapper's fail, together with the payment client's callback read at call time.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper
import kotlin.jvm.internal.Lambda

internal class FailureNotifier internal constructor(
    private val wrapper: SpanWrapper,
    private val paymentClient: PaymentClient,
) : Lambda<Unit>(1), Function1<Failure, Unit> {

    override fun invoke(
        p1: Failure,
    ): Unit = reportFailure(failure = p1)

    fun reportFailure(
        failure: Failure,
    )  {
        wrapper.fail(paymentClient.callback, failure)
    }
}
