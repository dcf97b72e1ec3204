/*
 * Wraps another SDK Callback. On success it first tries a key-unwrap task, ignoring any exception,
 * and then forwards the info. On failure it forwards any error unchanged except BackendNotFound,
 * which is replaced by a new Failure carrying a decoded message.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure

class ForwardingCallback(private val callback: Callback) : Callback {
    override fun success(info: Any?) {
        try {
            // This runs before the wrapped callback, so that callback sees success only after the
            // unwrap attempt has finished or thrown.
            KeyStoreUnwrapTask(HttpClientConfig.Builder.DefaultBuilder(), System.currentTimeMillis().toString()).unwrapKey()
        } catch (e: Exception) {
            // Errors are ignored.
        }

        callback.success(info)
    }

    override fun failure(failure: Failure) {
        if (failure.error != Failure.Error.BackendNotFound) {
            callback.failure(failure)
            return
        }
        callback.failure(Failure(Failure.Error.BackendNotFound, decode("").intern()))
    }

    companion object {
        private const val STRING_KEY = 8372156435454160982L

        // Decodes an obfuscated string constant; the first char seeds the key stream.
        private fun decode(encoded: String): String {
            val chars = encoded.toCharArray()
            val seed = chars[0]
            val result = CharArray(chars.size - 1)
            var index = 1
            while (index < chars.size) {
                // Each char is XORed with its index times the seed's code, then with the key, and
                // truncated back to a char.
                result[index - 1] = ((chars[index].code xor (index * seed.code)).toLong() xor STRING_KEY).toInt().toChar()
                index++
            }
            return String(result)
        }
    }
}
