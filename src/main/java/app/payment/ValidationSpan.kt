package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

// Span wrapper that copies the provider's tags into its context before completing
internal class ValidationSpan(
    constants: ContextConstants,
    kind: SpanKind,
    name: String?,
    private val keyPairProvider: KeyPairProvider
) : SpanWrapper(constants, kind, name) {

    companion object {

        // creates validation span with provided kp and starts it
        fun create(
            keyPairProvider: KeyPairProvider, constants: ContextConstants, kind: SpanKind,
            name: String? = null,
            enable: List<Pair<EventType, Any>>? = null,
            propagate: Boolean = true,
        ): SpanWrapper =
            ValidationSpan(constants, kind, name, keyPairProvider).also { it.start(enable, propagate) }
    }

    // adds the provider's object tags and its extra tag to the context
    override fun recordEvent(cba: Callback?, value: Any?, obs: List<Pair<EventType, Any>>?) {
        for ((key, tagValue) in keyPairProvider.params) {
            context?.putObjectTag(key, tagValue)
        }
        keyPairProvider.pair?.let {
            val strategy = context ?: return super.recordEvent(cba, value, obs)
            strategy.putExtraTag(it.first, it.second)
        }
        super.recordEvent(cba, value, obs)
    }

    // adds the provider's object tags to the context, without the extra tag
    override fun recordFailure(cba: Callback?, failure: Failure) {
        for ((key, tagValue) in keyPairProvider.params) {
            context?.putObjectTag(key, tagValue)
        }
        super.recordFailure(cba, failure)
    }
}
