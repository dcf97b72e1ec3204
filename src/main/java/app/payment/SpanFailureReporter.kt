/*
 * Passes each received Failure straight to the span's fail with the operation's callback, with no
 * logging or changes.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

internal class SpanFailureReporter(
    private val span: SpanWrapper,
    private val operation: TracedOperation
) : (Failure) -> Unit {

    override fun invoke(failure: Failure) {
        reportFailure(failure)
    }

    fun reportFailure(failure: Failure) {
        span.fail(operation.callback, failure)
    }
}
