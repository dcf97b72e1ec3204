/*
 * Turns the task's payload into key bytes, wraps them with a cipher engine and keeps the two
 * resulting parts both in fields and in PreferenceItemStore, under names built from the command.
 * unwrapKey reads those parts back, undoes the mask and hands the unwrapped result to storeResult.
 * With Crypto.DefaultCipher the first part is XORed with ChartAdapter bytes when stored and again
 * when read, and because XOR undoes itself the two passes cancel. Failures are logged and end the
 * call rather than being thrown.
 */
package app.payment

import android.security.keystore.UserNotAuthenticatedException
import javax.crypto.AEADBadTagException
import kotlin.text.Charsets

class Request(
    command: Command,
    config: Any? = null,
    private val cipher: Crypto.CipherEngine = Crypto.DefaultCipher,
) : BaseTask(command, config) {

    private val storeName = decodeOffsetText("").intern()
    private var encryptedKey: ByteArray? = null
    private var iv: ByteArray? = null

    override fun wrapKey() {
        // A payload that is neither String nor ByteArray gives null here, so nothing is wrapped or
        // stored.
        val keyBytes = extractKeyBytes() ?: return
        val wrapped = try {
            cipher.wrap(keyBytes)
        } catch (e: Exception) {
            Logger3.log(decodeCharPairs("").intern())
            null
        }
        if (wrapped != null) {
            // With the default cipher the first part is masked with the keystore key before storing
            val storedIv = if (cipher is Crypto.DefaultCipher) {
                xorWithKeystoreKey(wrapped.first)
            } else {
                wrapped.first
            }

            iv = storedIv
            encryptedKey = wrapped.second

            PreferenceItemStore.instance.put(storedIv, deriveKeyName())
            PreferenceItemStore.instance.put(wrapped.second, secondKeyName())
        }
        // Runs whether or not wrapping succeeded; for a ByteArray payload this is the same array
        // that payload() returned.
        Hex.wipe(keyBytes)
    }

    override fun unwrapKey() {
        val ivFromStore = PreferenceItemStore.instance.get(deriveKeyName()) as? String
        // Both stored parts must exist; if either is missing, it is logged with the command label
        // and storeResult is never called.
        if (ivFromStore == null) {
            Logger3.log(decodeOffsetText("").intern() + command.label())
            return
        }
        val keyFromStore = PreferenceItemStore.instance.get(secondKeyName()) as? String
        if (keyFromStore == null) {
            Logger3.log(decodeOffsetText("").intern() + command.label())
            return
        }

        val storedIv = Hex.fromHex(ivFromStore)
        val encKey = Hex.fromHex(keyFromStore)
        val finalIv = try {
            // Only the default cipher's part was masked in wrapKey, so only that part is XORed
            // again. For example, with a key byte of 0x0F, wrapKey turned 0x55 into 0x5A, and 0x5A
            // xor 0x0F gives back 0x55.
            if (cipher is Crypto.DefaultCipher) xorWithKeystoreKey(storedIv) else storedIv
        } catch (e: UserNotAuthenticatedException) {
            Logger3.log(
                decodeCharPairs("").intern() + e.localizedMessage +
                    decodeOffsetText("").intern() + command.label()
            )
            return
        }
        try {
            storeResult(cipher.unwrapWith(finalIv, encKey))
        } catch (e: AEADBadTagException) {
            Logger3.log(
                decodeCharPairs("").intern() + e.localizedMessage +
                    decodeOffsetText("").intern() + command.label()
            )
        }
        encryptedKey = encKey
        iv = finalIv
    }

    override fun clearStoredKey() {
        super.clearStoredKey()
        PreferenceItemStore.instance.remove2(deriveKeyName())
    }

    private fun extractKeyBytes(): ByteArray? = when (val input = payload()) {
        is String -> input.toByteArray(Charsets.UTF_8)
        is ByteArray -> input
        else -> null
    }

    @Throws(UserNotAuthenticatedException::class)
    private fun xorWithKeystoreKey(data: ByteArray): ByteArray {
        // The ChartAdapter cache is filled first when empty, so getBytes has data to return.
        if (ChartAdapter.isCacheEmpty()) ChartAdapter.prepare()
        val keyBytes = ChartAdapter.getBytes()
        // The output is as long as the shorter input, so any data bytes beyond the key length are
        // dropped.
        val len = minOf(data.size, keyBytes.size)
        val result = ByteArray(len)
        for (i in 0 until len) {
            result[i] = (data[i].toInt() xor keyBytes[i].toInt()).toByte()
        }
        return result
    }

    private fun deriveKeyName(): String {
        // The name is the hex form of storeName plus the command code, so each command code gets
        // its own pair of entries.
        val raw = storeName + "" + command.code()
        val hex = Hex.toHex(raw.toByteArray(Charsets.UTF_8))
        return hex
    }

    companion object {
        private var stringKey = -1755999682128174734L

        // Decodes an obfuscated string literal
        private fun decodeOffsetText(value: String): String {
            val chars = value.toCharArray()
            // CharCipher3 transforms the chars with stringKey. The first four results then act as
            // a repeating key: each later char is XORed with char idx % 4 and with (idx - 4) *
            // stringKey truncated to Int, and those four leading chars are left out of the
            // returned string.
            val decoded = CharCipher3.transform(stringKey, chars)
            var idx = 4
            while (idx < decoded.size) {
                val key = decoded[idx % 4].code
                val offset = ((idx - 4) * stringKey).toInt()
                decoded[idx] = (decoded[idx].code xor key xor offset).toChar()
                idx++
            }
            val result = String(decoded, 4, decoded.size - 4)
            return result
        }

        private var keyCharA = '\u87ed'
        private var keyCharB = '\u0491'
        private var keyCharC = '\ude21'
        private var keyCharD = '\ueb28'

        // Decodes an obfuscated string literal; the first decoded char holds the length
        private fun decodeCharPairs(input: String): String {
            val chars = input.toCharArray()
            val out = CharArray(chars.size)
            val pair = CharArray(2)
            var i = 0
            // Chars go through PairSwapper two at a time with the four key chars; the returned
            // string is the len chars that follow index 0.
            while (i < chars.size) {
                pair[0] = chars[i]
                pair[1] = chars[i + 1]

                PairSwapper.swap(pair, keyCharC, keyCharD, keyCharA, keyCharB)

                out[i] = pair[0]
                out[i + 1] = pair[1]
                i += 2
            }
            val len = out[0].code
            return String(out, 1, len)
        }
    }
}
