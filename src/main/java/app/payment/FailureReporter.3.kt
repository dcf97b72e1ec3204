package app.payment

import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

/**
 * Reports a [Failure] to the [SpanWrapper], using the callback provided by [EventReporter].
 */
internal class FailureReporter(
    private val span: SpanWrapper,
    private val reporter: EventReporter
) : (Failure) -> Unit {

    /**
     * Invokes the failure reporter with a [Failure] instance.
     *
     * @param failure The [Failure] encountered during a process.
     */
    override fun invoke(failure: Failure) {
        reportFailure(failure)
    }

    fun reportFailure(failure: Failure) {
        span.reportFailure(reporter.callback, failure)
    }
}
