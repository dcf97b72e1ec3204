package app.payment

import android.content.Context
import android.util.Base64
import com.google.gson.annotations.SerializedName
import java.security.KeyPairGenerator
import java.security.SecureRandom
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/** The wallet registration request (sdk/wallet/registration). */
class RegistrationRequest(
    @SerializedName("walletId") val walletId: String,
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("deviceType") val deviceType: String,
    @SerializedName("registrationCode") val registrationCode: String,
    @SerializedName("deviceName") val deviceName: String,
    @SerializedName("sessionKey") val sessionKey: String,
    @SerializedName("pinSupported") val pinSupported: Boolean,
    @SerializedName("publicKey") val publicKey: String,
    @SerializedName("algorithms") val algorithms: List<String>
)

/** The wallet's keys in the registration answer, sealed under the session key (Base64). */
class MacKey(
    @SerializedName("encKey") val encKey: String = "",
    @SerializedName("pin3DesKey") val pin3DesKey: String = ""
)

class RegistrationResponse2(
    @SerializedName("macKey") val macKey: MacKey = MacKey(),
    @SerializedName("cmsMpaId") val cmsMpaId: String? = null,
    @SerializedName("walletId") val walletId: String? = null
)

typealias Registration = RegistrationResponse

/** The wallet id the registration names (stored at sign-up). */
object WalletManager {
    fun getInstance(): String = Request(Command.Commands.FirstTask()).apply { unwrapKey() }.stringValue() ?: ""
}

object DeviceIdProvider {
    fun getInstance(): String = core.DeviceIdentity.shared.deviceId()
}

object SdkContext {
    fun getInstance() = this

    val context: Context
        get() = core.ContextProvider.instance().context()
}

/** The registration's key exchange: a session key sealed under the white-box key, the wallet keys opened with it. */
object SpiPtr {
    object Algorithms {
        val DEFAULT: Crypto.CipherEngine = Crypto.DefaultCipher
    }

    object Supported {
        fun names(): List<String> = listOf("AES/GCM/NoPadding")
    }

    /** A fresh session key for the exchange that the white-box key [wbKey] protects. */
    fun deriveKey(wbKey: String): SecretKey = SecretKeySpec(ByteArray(32).also { SecureRandom().nextBytes(it) }, "AES")

    /** The session key sealed under the stored white-box key. */
    fun encryptKey(sessionKey: ByteArray): ByteArray =
        TokenCrypto.encrypt(sessionKey, Request(Alias.Stored.KeySeed()).apply { unwrapKey() }.encoded ?: ByteArray(0))

    fun decrypt(data: ByteArray, key: ByteArray): ByteArray =
        TokenCrypto.decrypt(data, key) ?: throw javax.crypto.AEADBadTagException("not sealed under the session key")
}

object Bytes {
    fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)

    fun wipe(bytes: ByteArray?) = Hex.wipe(bytes)
}

/** The device's public key for the backend (Base64 X.509), from a key pair of this process. */
object Providers {
    private val pair by lazy { KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair() }

    fun publicKeyOf(context: Context): String = Base64.encodeToString(pair.public.encoded, Base64.NO_WRAP)

    fun privateKey(): java.security.PrivateKey = pair.private
}
