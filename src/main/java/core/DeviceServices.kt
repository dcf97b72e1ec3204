package core

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import app.payment.NfcReaderController
import app.payment.RootDetector
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import java.security.MessageDigest
import java.security.cert.X509Certificate
import java.util.UUID

/** The device's identifier for the SDK's backend, made once and kept in the SDK's store. */
class DeviceIdentity private constructor() {
    fun deviceId(): String {
        val stored = StoredValue(StorageKeys.Sdk.TechnicalId()).apply { load() }.stringValue()
        if (stored != null) return stored
        val id = UUID.randomUUID().toString()
        StoredValue(StorageKeys.Sdk.TechnicalId(), id).save()
        return id
    }

    companion object {
        val shared = DeviceIdentity()
    }
}

/** Hands the bound context to the NFC reader controller, the SDK's other context holder. */
object AppBinder {
    fun attach(context: Context) {
        NfcReaderController.getInstance().setContext(context)
    }
}

/** The "Do Not Disturb" access the SDK asks for so that payments are not interrupted. */
class DndManager private constructor() {
    private fun manager(context: Context) = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun isGranted(): Boolean = manager(ContextProvider.instance().context()).isNotificationPolicyAccessGranted

    fun setup(context: Context) {
        if (!manager(context).isNotificationPolicyAccessGranted) {
            context.startActivity(
                Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    /** Turns Do Not Disturb on or off when access is granted; reports the new state, or null without access. */
    fun toggle(grant: Boolean, callback: (Boolean?) -> Unit) {
        val manager = manager(ContextProvider.instance().context())
        if (!manager.isNotificationPolicyAccessGranted) {
            callback(null)
            return
        }
        manager.setInterruptionFilter(
            if (grant) NotificationManager.INTERRUPTION_FILTER_PRIORITY else NotificationManager.INTERRUPTION_FILTER_ALL
        )
        callback(grant)
    }

    companion object {
        val shared = DndManager()

        /** Obfuscated entry, key sum 0: whether access is granted. */
        fun dispatch(args: Array<Any?>, key1: Int, key2: Int, hash: Int): Any? = when (key1 + key2) {
            0 -> (args[0] as DndManager).isGranted()
            else -> throw IllegalArgumentException("DndManager.dispatch: unknown selector ${key1 + key2}")
        }
    }
}

/** The SDK's lock: while locked, stored keys are not used. */
class KeyLock private constructor() {
    @Volatile
    private var locked = false

    fun isLocked(): Boolean = locked

    fun lock() {
        locked = true
    }

    /** Unlocks when the SDK's stored values can still be read with its key. */
    fun unlock(context: Context, callback: Callback) {
        ContextProvider.instance().setContext(context)
        if (DeviceStatus.Factory.dispatch(arrayOf(DeviceStatus.factory), 0, 0, 0).let { (it as DeviceStatus).isSecureStorageReady() }) {
            locked = false
            callback.success(null)
        } else {
            callback.failure(Failure(Failure.Error.SecurityUserAuthenticationNeeded, "Keys unavailable"))
        }
    }

    companion object {
        val shared = KeyLock()
    }
}

/** The certificate of the SDK's key in the device's trusted environment. */
class TeeKeys {
    class Certificate private constructor() {
        /** SHA-256 of the app's signing certificate chain head, or null when the keystore gives none. */
        fun sha(): String? = try {
            val store = java.security.KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
            val certificate = store.aliases().toList().firstNotNullOfOrNull { store.getCertificate(it) as? X509Certificate }
            certificate?.let { Hashing.toHex(MessageDigest.getInstance("SHA-256").digest(it.encoded)) }
        } catch (e: Exception) {
            null
        }

        companion object {
            val shared = Certificate()
        }
    }
}

/** The SDK's local integrity checks (getLocalChecks), each true when the device passes it. */
object IntegrityChecks {
    private val waiting = java.util.concurrent.CopyOnWriteArrayList<Any?>()
    @Volatile private var requested = false

    fun listeners(): List<Any?> = ArrayList(waiting)

    fun setRequested(value: Boolean) {
        requested = value
    }

    /** Obfuscated entry, key sum 0: replaces the waiting listeners with args[0]. */
    fun dispatch(args: Array<Any?>, key1: Int, key2: Int, hash: Int): Any? = when (key1 + key2) {
        0 -> { waiting.clear(); waiting.addAll(args[0] as Collection<Any?>) }
        else -> throw IllegalArgumentException("IntegrityChecks.dispatch: unknown selector ${key1 + key2}")
    }

    class PrimaryCheck { fun check(): Boolean = !RootDetector().checkSuBinary(); companion object { val shared = PrimaryCheck() } }
    class SecondaryCheck { fun check(): Boolean = !RootDetector().checkBuildTags(); companion object { val shared = SecondaryCheck() } }
    class TertiaryCheck { fun verify(): Boolean = !android.os.Debug.isDebuggerConnected(); companion object { val shared = TertiaryCheck() } }
    class QuaternaryCheck {
        fun check(): Boolean = !android.os.Build.FINGERPRINT.contains("generic")
        companion object { val shared = QuaternaryCheck() }
    }

    class FirstContextCheck {
        companion object {
            val shared = FirstContextCheck()
            /** Key sum 0: whether the app in args[1] is not debuggable. */
            fun dispatch(args: Array<Any?>, key1: Int, key2: Int, hash: Int): Any? =
                (args[1] as Context).applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE == 0
        }
    }

    class SecondContextCheck {
        companion object {
            val shared = SecondContextCheck()
            /** Key sum 0: whether developer options are off. */
            fun dispatch(args: Array<Any?>, key1: Int, key2: Int, hash: Int): Any? =
                Settings.Global.getInt((args[1] as Context).contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 0
        }
    }

    class ThirdContextCheck {
        companion object {
            val shared = ThirdContextCheck()
            /** Key sum 0: whether USB debugging is off. */
            fun dispatch(args: Array<Any?>, key1: Int, key2: Int, hash: Int): Any? =
                Settings.Global.getInt((args[1] as Context).contentResolver, Settings.Global.ADB_ENABLED, 0) == 0
        }
    }
}
