/*
 * Single shared holder for push-token access over one FCMService instance. It exposes a key string
 * that is decoded once when the object is first used.
 */
package app.payment

import android.content.Context
import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.notification.FCMService

object PushTokenManager {

    private const val XOR_KEY = -8595667788432160704L

    fun initialize(context: Context) {
    }

    /**
     * Evaluated once, at first access of the object.
     */
    private val tokenKey = decodeString(
        ""
    ).intern()

    private val fcmService = FCMService()

    fun getTokenKey(): String {
        return tokenKey
    }

    fun requestInstanceId(callback: Callback) {
        fcmService.getInstanceID(callback)
    }

    /**
     * May be null when tokenItem holds no token.
     */
    fun getToken(): String? {
        return fcmService.tokenItem().token
    }

    // Decodes an obfuscated string literal; the first four chars only seed the XOR mask.
    private fun decodeString(encoded: String): String {
        val data = encoded.toCharArray()
        val key = XOR_KEY
        val result = XorCipher.decipher(key, data)

        for (i in 4 until result.size) {
            result[i] = (result[i].code.toLong() xor result[i % 4].code.toLong() xor ((i - 4) * key)).toInt().toChar()
        }

        return String(result, 4, result.size - 4)
    }
}
