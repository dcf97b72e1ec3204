/*
 * Starts a merchant configuration request for this device and its stored wallet, and routes the
 * outcome to handlers that share one tracing span. fetchMerchantConfig builds the request body and
 * opens the span under the given trace id. It then executes the call through WalletRequest with a
 * SuccessHandler and a FailureHandler, both holding this fetcher. The counters live in the
 * companion and are shared by all fetchers, and the callback getter depends on their value.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

class MerchantConfigFetcher(
    callback: Callback,
    private val traceId: String
) {
    /**
     * The getter returns the constructor's callback unchanged, but throws NullPointerException
     * when seed + 89 is even, that is, when stateSeed is odd. From the initial seed 0 the sum is
     * 89.
     */
    val callback: Callback = callback
        get() {
            val seed = stateSeed
            val sum = (seed and 89) + (seed or 89)
            stateGuard = sum % 128
            val value = field
            if (sum % 2 == 0) {
                throw NullPointerException()
            }
            // masked minus inv(seed or 53) minus 1 reduces to (seed and 53) + (seed or 53), so the
            // guard becomes seed + 53, mod 128.
            val next = stateSeed
            val masked = next and 53
            stateGuard = (masked - (-(-((next xor 53) or masked))).inv() - 1) % 128
            return value
        }

    fun fetchMerchantConfig(paymentTerminalType: Int) {
        val deviceId = ConfigProvider.instance.deviceId
        // Credentials are restored before the stored wallet id is read. A missing id is sent as an
        // empty id instead of stopping the request.
        val storage = SecureStorage(StorageEntry.Wallet.Id()).apply { restoreCredentials() }
        var walletId = storage.stringValue()
        if (walletId == null) {
            val seed = stateSeed
            val masked = seed and 27
            // From the initial counters this branch sets the guard to 27 and the seed to 88. The
            // final step then leaves the seed at 2.
            val next = (masked - ((seed xor 27) or masked).inv() - 1) % 128
            stateGuard = next
            val low = next and 61
            val rest = (next or 61) and low.inv()
            val doubled = -(-(low shl 1))
            stateSeed = (((rest or doubled) shl 1) - (doubled xor rest)) % 128
            walletId = ""
        } else {
            // From the initial counters this branch sets the seed to 90, and the final step leaves
            // it at 104.
            val guard = stateGuard
            val doubled = ((guard xor 89) or (guard and 89)) shl 1
            val negated = -((guard and 89.inv()) or (guard.inv() and 89))
            stateSeed = (((doubled or negated) shl 1) - (negated xor doubled)) % 128
        }
        val deviceWalletInfo = DeviceWalletInfo(deviceId, walletId, paymentTerminalType)
        val spanWrapper = SpanWrapper.SpanFactory.create(
            SpanOperation.FETCH_MERCHANT_CONFIGURATION,
            SpanKind.DEFAULT,
            traceId
        )
        // The TRACE header carries the span's trace id, which ties the request to the span both
        // handlers receive.
        val call = ApiServiceFactory.buildService(MerchantConfigApi::class.java)
            .fetchConfiguration("", spanWrapper.getTraceId(), deviceWalletInfo)
        val success = SuccessHandler(spanWrapper, this)
        val failure = FailureHandler(spanWrapper, this)
        // FailureHandler reads callback from this fetcher when the request fails.
        WalletRequest(success, failure).execute(call)
        val guard = stateGuard
        val doubled = ((guard or 104) shl 1) - (guard xor 104)
        // (x and −1) + (x or −1) is x − 1, so the seed becomes guard + 103, mod 128.
        stateSeed = ((doubled and 0.inv()) + (doubled or -1)) % 128
    }

    companion object {
        private var stateSeed = 0
        private var stateGuard = 1
    }
}
