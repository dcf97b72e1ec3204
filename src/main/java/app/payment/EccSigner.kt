package app.payment

import android.content.Context
import android.util.Base64
import java.security.PrivateKey
import java.security.Signature

/** Signs a card read with the device's EC key (SHA256withECDSA), as the payment's confirmation carries it. */
object EccSigner {
    /** The Base64 signature of the device's public key, the card data's hash and the outcome's id. */
    fun sign(key: PrivateKey, deviceEcc: String, transactionHash: String, outcomeId: String): String =
        Signature.getInstance("SHA256withECDSA").run {
            initSign(key)
            update((deviceEcc + transactionHash + outcomeId).toByteArray())
            Base64.encodeToString(sign(), Base64.NO_WRAP)
        }
}

/** The device's EC key, whose public half the backend got with the device's registration. */
fun Context.getDeviceKey(): PrivateKey = Providers.privateKey()
