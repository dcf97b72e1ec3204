package app.payment

import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper
import core.TerminalSettings

/** Keeps the terminal configuration the backend answers (sdk/merchant/configuration) and ends the span. */
internal class SuccessHandler(
    private val spanWrapper: SpanWrapper,
    private val owner: MerchantConfigFetcher
) : (EntityConfig, Map<String, String>) -> Unit {

    override fun invoke(config: EntityConfig, headers: Map<String, String>) {
        val posConfig = config.posConfig
        if (posConfig != null) {
            TerminalSettings.shared.update(posConfig, config.config?.merchantNameAndLocation, config.config?.maxAuthorizedAmount ?: 0L)
        }
        spanWrapper.succeed(owner.callback, config)
    }
}
