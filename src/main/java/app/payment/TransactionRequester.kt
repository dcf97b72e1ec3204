package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper
import core.DeviceIdentity
import core.TerminalSettings

/**
 * Associates the wallet with a merchant (sdk/merchant/associate, or v2 as the fallback) and keeps the
 * terminal configuration the backend answers with.
 */
class TransactionRequester(private val callback: Callback, private val traceId: String) {

    private fun walletInfo(merchantId: Int): DeviceWalletInfo {
        val walletId = Request(StorageEntry.Wallet.Id()).apply { unwrapKey() }.stringValue() ?: ""
        return DeviceWalletInfo(DeviceIdentity.shared.deviceId(), walletId, merchantId)
    }

    /** The association; its answer holds the merchant's payment configuration. */
    fun requestTransaction(merchantId: Int) {
        val span = SpanWrapper.create(SpanNames.ASSOCIATE_MERCHANT, SpanKind.CLIENT, traceId)
        val call = ApiServiceFactory.buildService(MerchantAssociateService::class.java)
            .associate("", span.getTraceId(), walletInfo(merchantId))
        WalletRequest<PaymentConfig>({ config, _ ->
            TerminalSettings.shared.update(
                PosConfig(config.currencyCode, config.isRemotePaymentAllowed, config.isProximityPaymentAllowed, null, config.config?.enabledKernels),
                config.config?.merchantNameAndLocation,
                config.config?.maxAuthorizedAmount ?: 0L
            )
            span.succeed(callback, config)
        }, { failure: Failure -> span.fail(callback, failure) }).execute(call)
    }

    /** The v2 association; its answer holds the terminal configuration itself. */
    fun requestStatus(merchantId: Int) {
        val span = SpanWrapper.create(SpanNames.ASSOCIATE_MERCHANT, SpanKind.CLIENT, traceId)
        val call = ApiServiceFactory.buildService(MerchantAssociateV2Service::class.java)
            .associateV2("", span.getTraceId(), walletInfo(merchantId))
        WalletRequest<EntityConfig>({ entity, _ ->
            val posConfig = entity.posConfig
            if (posConfig == null) {
                span.fail(callback, Failure(Failure.Error.BackendInvalidPayload, "No terminal configuration"))
            } else {
                TerminalSettings.shared.update(posConfig, entity.config?.merchantNameAndLocation, entity.config?.maxAuthorizedAmount ?: 0L)
                span.succeed(callback, entity)
            }
        }, { failure: Failure -> span.fail(callback, failure) }).execute(call)
    }
}
