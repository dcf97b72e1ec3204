package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure

private const val STRING_KEY = -1796431831371541392L
private val ENCODED_STRINGS = charArrayOf()

/**
 * Called when the timeout fires: if a creation is still pending, clears the gate
 * and fails [callback] with [Failure.Error.FCMTimeout].
 */
internal fun MpayRegistrar.reportTimeout(callback: Callback) {
    if (!mpaCreationPending) return

    Log.e(decodeString(0, '\u6797', 53).intern())
    mpaCreationPending = false
    callback.failure(
        Failure(
            Failure.Error.FCMTimeout,
            decodeString(53, '\u4242', 31).intern()
        )
    )
}

/** Decodes [length] chars of [ENCODED_STRINGS] starting at [offset]. */
private fun decodeString(offset: Int, key: Char, length: Int): String {
    val chars = CharArray(length)
    for (index in 0 until length) {
        chars[index] = (ENCODED_STRINGS[offset + index].code.toLong() xor (index * STRING_KEY) xor key.code.toLong()).toInt().toChar()
    }
    return String(chars)
}
