package e

import app.payment.MerchantConfigFetcher
import com.cysafen.cbp.sps.sdk.common.Callback

/** Fetches the merchant's terminal configuration again (updateConfig, AssociateRequired push). */
object ConfigUpdater {
    fun update(callback: Callback, paymentTerminalType: Int?, traceId: String?) {
        MerchantConfigFetcher(callback, traceId ?: "").fetchMerchantConfig(paymentTerminalType ?: 0)
    }
}
