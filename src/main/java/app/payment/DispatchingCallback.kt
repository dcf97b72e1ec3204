/*
 * On success, requests an instance id from PushTokenManager, then wraps the caller's callback and
 * that request's result in a ResultCallback and sends it through an EventTracer keyed by the
 * span's trace id. A failure at either stage goes directly to the caller's callback.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

/**
 * Callback that, on success, starts a PushTokenManager request and then sends an event through EventTracer
 */
class DispatchingCallback internal constructor(
    private val wrapper: SpanWrapper,
    private val callback: Callback
) : Callback {
    override fun success(result: Any?) {
        PushTokenManager.requestInstanceId(object : Callback {
            override fun success(result: Any?) {
                // The inner result shadows the outer success value, so only the instance-id result
                // is passed on.
                val resultCallback: Callback = ResultCallback(callback, result)
                val eventTracer: EventTracer = EventTracer(resultCallback, wrapper.traceId())
                eventTracer.sendEvent()
            }

            override fun failure(failure: Failure) {
                callback.failure(failure)
            }
        })
    }

    override fun failure(failure: Failure) {
        callback.failure(failure)
    }
}
