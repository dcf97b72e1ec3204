/*
 * Runs one liveness check as a client span for the given trace id, settling the callback with true
 * on any response or through EventFailureHandler on failure.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

class EventTracer(val callback: Callback, private val traceId: String?) {
    fun sendEvent() {
        val wrapper = SpanWrapper.create(
            SpanNames.SEND_EVENT,
            SpanKind.CLIENT,
            traceId,
        )
        var api = ApiServiceFactory.buildService(
            ConnectionAliveApi::class.java,
            clientFlag = true,
        )
        // The request carries the span's trace id rather than the constructor's possibly null one.
        var request = api.checkAlive(wrapper.getTraceId())
        ResultObserver(
            { _: Any?, _: Map<String, String> ->
                wrapper.succeed(callback, true)
            },
            EventFailureHandler(wrapper, this),
        ).observe(request)
    }
}
