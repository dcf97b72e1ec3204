/*
 * Stand-in for the SDK backend's key handling (part of the backend stand-in, see BackendServer).
 * The formats it answers in:
 *  - sealed data: a 12-byte IV, then AES/GCM/NoPadding (128-bit tag) under the key;
 *  - wb: the white-box key is HMAC-SHA256(server secret, applicationIdentifier | generation key);
 *  - registration: the session key comes sealed under the device's white-box key; encKey (AES-256)
 *    and pin3DesKey (3DES, 24 bytes) go back sealed under the session key, Base64;
 *  - push messages after registration: rnsMsg is the hex message id, rnsQueueCounter the hex
 *    HMAC-SHA256(encKey, message id); bodies of the requests that follow (rnsMsgId, CmsMpaId) may come
 *    sealed under encKey, and are answered sealed the same way.
 */
package com.cysafen.cbp.sps.backend

import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object SdkCrypto {
    private val random = SecureRandom()
    val serverSecret: ByteArray = randomBytes(32)

    fun randomBytes(n: Int) = ByteArray(n).also { random.nextBytes(it) }

    fun hmac(key: ByteArray, vararg parts: ByteArray): ByteArray =
        Mac.getInstance("HmacSHA256").run { init(SecretKeySpec(key, "HmacSHA256")); parts.forEach { update(it) }; doFinal() }

    fun seal(key: ByteArray, plain: ByteArray): ByteArray {
        val iv = randomBytes(12)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv)) }
        return iv + cipher.doFinal(plain)
    }

    /** The plain bytes, or null when the data was not sealed under this key (the tag tells). */
    fun open(key: ByteArray, sealed: ByteArray): ByteArray? = runCatching {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, sealed, 0, 12))
        cipher.doFinal(sealed, 12, sealed.size - 12)
    }.getOrNull()

    /** Text that carries bytes: hex, or Base64 (standard or URL-safe). */
    fun bytesOf(text: String): ByteArray? = when {
        text.length % 2 == 0 && text.matches(Regex("[0-9a-fA-F]+")) -> text.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        else -> runCatching { Base64.getDecoder().decode(text) }.recoverCatching { Base64.getUrlDecoder().decode(text) }.getOrNull()
    }

    fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }

    fun base64(bytes: ByteArray): String = Base64.getEncoder().encodeToString(bytes)
}
