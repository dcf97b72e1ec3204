package app.payment

import core.Configuration
import core.DeviceIdentity

/** The SDK's settings the engine's requests carry: its version, client id and the device id. */
object ConfigProvider {
    val instance: ConfigProvider
        get() = this

    val deviceId: String
        get() = DeviceIdentity.shared.deviceId()

    fun getVersion(): String = Configuration.shared.get(Configuration.Key.VERSION) as String

    /** The app's id for the backend: its Firebase application id. */
    /** The app's metadata as the app gave it (SoftPOS.provideAppInfo), with the SDK's version. */
    fun appInfo(): Map<String, String?> =
        ((core.DeviceStatus.Factory.dispatch(arrayOf(core.DeviceStatus.factory), 0, 0, 0) as core.DeviceStatus).appInfo() ?: emptyMap()) +
            ("sdkVersion" to getVersion())

    fun clientId(): String = Configuration.shared.get(Configuration.Key.APPLICATION_ID) as String
}

fun logDebug(message: String) = SdkLogger.debug(message)
