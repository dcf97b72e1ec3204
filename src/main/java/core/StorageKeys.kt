package core

import app.payment.Command

/** The SDK's and the app's stored items, as SoftPOS reads them ([StoredValue], [SecureStoredValue]). */
class StorageKeys {
    class Sdk {
        class Host : Command("sdk.host")
        class PaymentMethods : Command("merchant.payment.methods")
        class TechnicalId : Command("sdk.technical.id")
        class WalletId : Command("wallet.id")
    }

    class App {
        class Named(name: String) : Command("app.$name")
    }
}

/** A value stored as it is. */
typealias StoredValue = app.payment.BaseTask

/** A value stored encrypted with the SDK's keystore key. */
typealias SecureStoredValue = app.payment.Request
