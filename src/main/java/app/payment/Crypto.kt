package app.payment

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/** Encryption of the SDK's stored values. */
class Crypto {

    interface CipherEngine {
        /** Encrypts [data]: the IV and the cipher text. */
        fun wrap(data: ByteArray): Pair<ByteArray, ByteArray>

        fun unwrapWith(iv: ByteArray, data: ByteArray): ByteArray
    }

    /**
     * AES-GCM under the SDK's key in the Android keystore. Where the host has no Android keystore
     * (Robolectric), the key is made in memory for the life of the process.
     */
    object DefaultCipher : CipherEngine {
        private const val ALIAS = "sps_sdk_storage"
        private var memoryKey: SecretKey? = null

        val instance: DefaultCipher
            get() = this

        @Synchronized
        private fun key(): SecretKey = try {
            val store = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
            (store.getKey(ALIAS, null) as? SecretKey) ?: KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore").run {
                init(
                    KeyGenParameterSpec.Builder(ALIAS, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .build()
                )
                generateKey()
            }
        } catch (e: java.security.GeneralSecurityException) {
            memoryKey ?: KeyGenerator.getInstance("AES").apply { init(256) }.generateKey().also { memoryKey = it }
        }

        override fun wrap(data: ByteArray): Pair<ByteArray, ByteArray> {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, key())
            return cipher.iv to cipher.doFinal(data)
        }

        override fun unwrapWith(iv: ByteArray, data: ByteArray): ByteArray {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, key(), GCMParameterSpec(128, iv))
            return cipher.doFinal(data)
        }
    }
}
