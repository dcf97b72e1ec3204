/*
 * Wraps Crashlytics so callers can set a user id and custom keys even when no instance is
 * available. Each setter fetches the instance anew and skips the call when that returns null.
 * Failures are logged through Logger2, with text built by decodeString.
 */
package ui

import app.payment.XorCipher
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashReporter {

    companion object CrashlyticsWrapper {

        private const val EXTRA_MESSAGE_KEY = "exception_additional_message"

        private val decodeKey = -7391869611068953405L

        /**
         * Catching the exception and returning null turns every setter into a silent no-op.
         */
        private fun getCrashlytics(): FirebaseCrashlytics? = try {
            FirebaseCrashlytics.getInstance()
        } catch (ex: Exception) {
            Logger2.log(decodeString(charArrayOf()) + ex + decodeString(charArrayOf()) + ex.message)
            null
        }

        fun setUserId(userId: String) {
            getCrashlytics()?.setUserId(userId)
        }

        /** @see FirebaseCrashlytics.setCustomKey */
        fun setCustomKey(key: String, value: String) {
            getCrashlytics()?.setCustomKey(key, value)
        }

        /** @see FirebaseCrashlytics.setCustomKey */
        fun setCustomFlag(key: String, value: Boolean) {
            getCrashlytics()?.setCustomKey(key, value)
        }

        // The first four decrypted chars act as a key block for the rest of the text.
        private fun decodeString(encoded: CharArray): String {
            val chars = XorCipher.decrypt(decodeKey, encoded)
            for (i in 4 until chars.size) {
                // The Long product wraps on overflow; toInt and toChar then keep only its low
                // bits.
                chars[i] = ((chars[i].code xor chars[i % 4].code).toLong() xor ((i - 4).toLong() * decodeKey))
                    .toInt().toChar()
            }
            // Returns only the text after the four key chars.
            return String(chars, 4, chars.size - 4)
        }

    }
}
