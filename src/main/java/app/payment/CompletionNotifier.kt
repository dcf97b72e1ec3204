/*
 * When cvmInProgress is set, notifyFailure logs an error, clears the flag and fails the stored
 * callback with an FCMTimeout Failure; decodePairs turns encoded text into both messages.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Failure

private const val CIPHER_KEY_A = '\uc41a'
private const val CIPHER_KEY_B = '\u7f50'
private const val CIPHER_KEY_C = '\u4ed0'
private const val CIPHER_KEY_D = '\ufc2a'

internal fun MpayRegistrar.notifyFailure() {
    if (cvmInProgress) {
        Log.e(decodePairs("").intern())
        cvmInProgress = false
        val cb = callback ?: return

        // The callback is cleared before it is invoked, so the failure reaches it at most once.
        callback = null
        cb.failure(Failure(Failure.Error.FCMTimeout, decodePairs("").intern()))
    }
}

/** Decrypts [encoded] two chars at a time; the first decrypted char holds the text length. */
private fun decodePairs(encoded: String): String {
    val input = encoded.toCharArray()
    val output = CharArray(input.size)
    val block = CharArray(2)
    var i = 0
    while (i < input.size) {
        block[0] = input[i]
        // The input must have an even length, because each pass reads two chars.
        block[1] = input[i + 1]
        CharPairCipher.decrypt(block, CIPHER_KEY_A, CIPHER_KEY_B, CIPHER_KEY_C, CIPHER_KEY_D)
        output[i] = block[0]
        output[i + 1] = block[1]
        i += 2
    }
    // The first decoded char gives the text length: if output[0].code is 5, chars 1 through 5 are
    // returned.
    return String(output, 1, output[0].code)
}
