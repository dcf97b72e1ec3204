/*
 * Adapts a Failure callback so that each failure is reported through wrapper.fail together with
 * the tracer's callback.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

internal class EventFailureHandler(
    private val wrapper: SpanWrapper,
    private val tracer: EventTracer,
) : (Failure) -> Unit {
    override fun invoke(failure: Failure) {
        wrapper.fail(tracer.callback, failure)
    }
}
