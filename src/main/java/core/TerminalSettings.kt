package core

import app.payment.PosConfig
import com.cysafen.cbp.sps.sdk.common.KernelName
import com.cysafen.cbp.sps.sdk.common.PaymentMethod
import com.cysafen.cbp.sps.sdk.common.TransactionCurrency
import com.google.gson.Gson

/**
 * The merchant's terminal configuration, as the backend's configuration call gives it: kept in the
 * SDK's store so that it outlives the process.
 */
class TerminalSettings private constructor() {

    private class Stored(val config: PosConfig?, val merchantNameAndLocation: String?, val maxAuthorizedAmount: Long)

    private class Key : app.payment.Command("merchant.terminal.settings")

    private fun stored(): Stored? = SecureStoredValue(Key()).apply { load() }.stringValue()?.let {
        runCatching { Gson().fromJson(it, Stored::class.java) }.getOrNull()
    }

    /** Keeps the configuration and the payment methods it enables. */
    fun update(config: PosConfig, merchantNameAndLocation: String?, maxAuthorizedAmount: Long) {
        SecureStoredValue(Key(), Gson().toJson(Stored(config, merchantNameAndLocation, maxAuthorizedAmount))).save()
        val methods = ArrayList<PaymentMethod>()
        if (config.isProximityPaymentAllowed) methods.add(PaymentMethod.Contactless)
        if (config.isRemotePaymentAllowed) methods.add(PaymentMethod.RemotePayment)
        SecureStoredValue(StorageKeys.Sdk.PaymentMethods(), PaymentMethod.listToString(methods)).save()
    }

    fun configuration(): PosConfig? = stored()?.config

    fun enabledKernels(): List<KernelName> =
        stored()?.config?.enabledKernels?.mapNotNull { KernelName.fromString(it) } ?: emptyList()

    fun merchantNameAndLocation(): String? = stored()?.merchantNameAndLocation

    fun maxAuthorizedAmount(): Long = stored()?.maxAuthorizedAmount ?: 0L

    companion object {
        val shared = TerminalSettings()
    }
}

/** The currency of the merchant's configuration. */
class CurrencyProvider private constructor() {
    @Volatile
    private var current: TransactionCurrency? = null

    /** Reads the configured currency again (after a configuration change). */
    fun reload() {
        current = TerminalSettings.shared.configuration()?.currencyCode?.let { TransactionCurrency.forCode(it) }
    }

    fun reset() {
        current = null
    }

    fun refresh() = reload()

    fun currency(): TransactionCurrency {
        if (current == null) reload()
        return current ?: throw IllegalStateException("No currency configured")
    }

    companion object {
        val shared = CurrencyProvider()
        val instance: CurrencyProvider get() = shared
    }
}
