package app.payment

import com.google.gson.annotations.SerializedName

/** The wallet sign-up request (sdk/wallet/signup). */
class SignupRequest(
    @SerializedName("registrationCode") val registrationCode: String,
    @SerializedName("clientId") val clientId: String,
    @SerializedName("pushToken") val pushToken: String,
    @SerializedName("pushTokenKey") val pushTokenKey: String,
    @SerializedName("deviceInfo") val deviceInfo: DeviceInfo,
    @SerializedName("appInfo") val appInfo: Map<String, String?>,
    @SerializedName("keyChar") val keyChar: String
)

/** The attestation validation request (sdk/attestation/validate). */
class WalletAttestation(
    @SerializedName("pubKey") val pubKey: String,
    @SerializedName("attestationId") val attestationId: String,
    @SerializedName("signedPublicKey") val signedPublicKey: SignedPublicKey,
    @SerializedName("payload") val payload: AttestationPayload,
    @SerializedName("keySignature") val keySignature: String,
    @SerializedName("keyValidity") val keyValidity: Int
)

/** The attestation token the backend issues: it lets the wallet authorize payments until it expires. */
class Token(
    @SerializedName("token") val token: String? = null,
    @SerializedName("attestationId") val attestationId: String? = null,
    @SerializedName("expiresAt") val expiresAt: String? = null
) {
    @Transient
    var result: String? = null
        private set

    /** Ties the token to the device verdict it answers. */
    fun attach(result: String) {
        this.result = result
    }

    override fun toString() = "Token(attestationId=$attestationId, expiresAt=$expiresAt)"
}

/** A reader of NFC tags (the card reader). */
interface NfcCardReader {
    fun onTagDiscovered(tag: android.nfc.Tag?)
}

/** The SDK's secure-channel (white-box) key, kept encrypted. */
object KeyStorage {
    fun store(context: android.content.Context, key: ByteArray) {
        Request(Alias.Stored.KeySeed(), key).wrapKey()
    }
}

/** MpayRegistrar.signUp as a function reference: the state machine reads its state annotation. */
internal class SecuredStateFunction(registrar: MpayRegistrar) :
    kotlin.jvm.internal.FunctionReferenceImpl(1, registrar, MpayRegistrar::class.java, "signUp", "signUp(Lcom/cysafen/cbp/sps/sdk/common/Callback;)V", 0),
    Function1<com.cysafen.cbp.sps.sdk.common.Callback, Any?> {
    override fun invoke(p1: com.cysafen.cbp.sps.sdk.common.Callback) {
        (receiver as MpayRegistrar).signUp(p1)
    }
}
