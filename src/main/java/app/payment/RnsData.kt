package app.payment

import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The backend's message (RNS) a request answers: the message id and its authentication code, as
 * the push gave them. Its [key] is the wallet's encryption key, which seals the request's body.
 */
class ExcludedType(private val id: ByteArray, private val cmsMpaAuth: ByteArray) {
    fun getId(): ByteArray = id

    fun getCmsMpaAuth(): ByteArray = cmsMpaAuth

    val key: ByteArray
        get() = Request(Alias.Stored.EncryptionKey()).apply { unwrapKey() }.encoded ?: ByteArray(0)

    fun toBytes(): ByteArray = id + cmsMpaAuth

    companion object {
        fun create(id: ByteArray, cmsMpaAuth: ByteArray): ExcludedType? = if (id.isEmpty()) null else ExcludedType(id, cmsMpaAuth)
    }
}

typealias ActionRef = ExcludedType
typealias RequestContext = ExcludedType
typealias BaseRequest = RnsPayload

/** Seals data under a wallet key: a 12-byte IV, then AES/GCM/NoPadding with a 128-bit tag. */
object TokenCrypto {
    fun encrypt(data: ByteArray, key: ByteArray): ByteArray {
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
        return iv + cipher.doFinal(data)
    }

    /** The plain data, or null when it was not sealed under [key]. */
    fun decrypt(data: ByteArray, key: ByteArray): ByteArray? = try {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, data, 0, 12))
        cipher.doFinal(data, 12, data.size - 12)
    } catch (e: Exception) {
        null
    }
}

fun ByteArray.toHex(): String = Hex.toHex(this)

/** The bytes in reverse order (the request signatures are taken over them). */
fun ByteArray.reflectReverse(): ByteArray = reversedArray()

fun String.fromHex(): ByteArray = Hex.fromHex(this)

fun String.Companion.randomHex(length: Int): String = Hex.toHex(ByteArray((length + 1) / 2).also { SecureRandom().nextBytes(it) }).take(length)

fun String.logRequest() = SdkLogger.debug(this)

fun java.util.Date.formatDate(): String = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", java.util.Locale.US).format(this)
typealias PubKeyRef = ExcludedType
