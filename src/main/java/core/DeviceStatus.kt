package core

import android.content.Context
import android.nfc.NfcAdapter
import android.os.Build
import android.provider.Settings

/** The device's settings and readiness as the SDK reports them, and the app's own metadata. */
class DeviceStatus private constructor() {

    @Volatile
    private var appInfo: Map<String, String?>? = null

    private fun context(): Context = ContextProvider.instance().context()

    fun provideAppInfo(info: Map<String, String?>) {
        appInfo = HashMap(info)
    }

    fun appInfo(): Map<String, String?>? = appInfo

    fun isAutoTimeEnabled(): Boolean =
        Settings.Global.getInt(context().contentResolver, Settings.Global.AUTO_TIME, 0) == 1

    fun isDevModeEnabled(context: Context): Boolean =
        Settings.Global.getInt(context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1

    fun isNfcEnabled(): Boolean = NfcAdapter.getDefaultAdapter(context())?.isEnabled == true

    fun isStorageReady(): Boolean = runCatching { app.payment.PreferenceItemStore.instance.get(StorageKeys.Sdk.Host().code()) }.isSuccess

    fun isSecureStorageReady(): Boolean = isStorageReady() && runCatching { app.payment.Crypto.DefaultCipher.wrap(ByteArray(1)) }.isSuccess

    fun diagnostic(context: Context, full: Boolean): String = buildString {
        append("model=").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
        append(" sdk=").append(Build.VERSION.SDK_INT)
        append(" devMode=").append(isDevModeEnabled(context))
        append(" nfc=").append(NfcAdapter.getDefaultAdapter(context)?.isEnabled == true)
        append(" storage=").append(isStorageReady())
        if (full) appInfo?.forEach { (key, value) -> append(' ').append(key).append('=').append(value) }
    }

    companion object Factory {
        private val shared = DeviceStatus()
        val factory: Factory get() = Factory
        val provider: Factory get() = Factory

        /** Obfuscated entries: key sum 0 gives the shared status; key sum 1 the app's metadata of args[0]. */
        fun dispatch(args: Array<Any?>, key1: Int, key2: Int, hash: Int): Any? = when (key1 + key2) {
            0 -> shared
            1 -> (args[0] as DeviceStatus).appInfo()
            else -> throw IllegalArgumentException("DeviceStatus.dispatch: unknown selector ${key1 + key2}")
        }
    }
}

typealias ConfigStore = DeviceStatus
