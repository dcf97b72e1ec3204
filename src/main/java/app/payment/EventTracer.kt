package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

class EventTracer(val callback: Callback, private val traceId: String?) {
    fun sendEvent() {
        val wrapper = SpanWrapper.ᐝ(
            SpanNames.SEND_EVENT,
            SpanKind.CLIENT,
            traceId,
        )
        var api = ApiServiceFactory.buildService(
            ConnectionAliveApi::class.java,
            isEnableForceRestart = true,
        )
        var request = api.checkAlive(wrapper.ˏ())
        ResultObserver(
            { _: Any?, _: Map<String, String> ->
                wrapper.ˊ(callback, true)
            },
            EventFailureHandler(wrapper, this),
        ).observe(request)
    }
}
