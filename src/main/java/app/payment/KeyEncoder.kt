package app.payment

import android.content.Context
import java.security.SecureRandom

/** The key request of the SDK's secure channel (wb): a fresh generation key of 32 random bytes. */
object KeyEncoder {
    fun e(context: Context): ByteArray = ByteArray(32).also { SecureRandom().nextBytes(it) }
}
