package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.stateMachine.StateMachine
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

/** Tells the backend that the wallet's MPA reached a registration state (sdk/wallet/provide-mpa-status). */
class StateReporter(private val callback: Callback, private val traceId: String) {
    fun reportState(state: StateMachine.State) {
        val span = SpanWrapper.create(SpanNames.SEND_REQUEST, SpanKind.CLIENT, traceId)
        val cmsMpaId = Request(Command.Commands.SecondTask()).apply { unwrapKey() }.stringValue() ?: ""
        val call = ApiServiceFactory.buildService(MpaStatusApi::class.java)
            .provideMpaStatus("", span.getTraceId(), MpaStatus(state.ordinal, cmsMpaId))
        WalletRequest<Void?>({ _, _ -> span.succeed(callback, state) }, { failure: Failure -> span.fail(callback, failure) }).execute(call)
    }
}
