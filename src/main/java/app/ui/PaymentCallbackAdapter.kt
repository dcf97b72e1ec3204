/*
 * Sends payment results for an item and its card to a SessionTracker and to PaymentFlow. On
 * success the tracker is dispatched with no argument, and PaymentFlow.onDataReady receives the
 * item together with its CardInfo. On failure the tracker receives the failure, a FailureEvent is
 * installed as PaymentFlow's external listener, and the current PaymentFlow.listener, if any, is
 * notified as well. The companion counters are shared by all instances, move modulo 128 around
 * each step, and in places their parity picks a branch.
 */
package app.ui

import android.view.ViewConfiguration

import com.cysafen.cbp.sps.sdk.common.Failure

internal class PaymentCallbackAdapter(
    private val sessionTracker: SessionTracker,
    private val item: Item,
    private val cardInfo: CardInfo
) : ResultCallback3 {

companion object {
    // Rolling counters that select between equivalent code paths
    private var secondaryCounter = 0

    /**
     * This value is folded by xor, together with keyInt and keyLong, into every decoded char.
     */
    private var keyChar: Char = 0.toChar()

    private var primaryCounter = 1

    private var keyInt = 0

    private var keyLong = -2871695546497302840L
}
override fun onFailure(failure: Failure) {
    val start = primaryCounter + 117
    secondaryCounter = start % 128
    val key = charArrayOf('\ufec8', '\u87f4', '\ub01d', '\ud825')
    val data = charArrayOf('\u4a72', '\u2f56', '\u2635', '\ua086', '\uf42a', '\u8739', '\ucb9f')
    // The parity of start picks how the mask is derived, and the mask is then xored into the first
    // state char.
    val mask = (if (start % 2 != 0) ViewConfiguration.getKeyRepeatDelay() ushr 99 else ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
    val state = charArrayOf('\uc902', '\uade2', '\u4b3a', '\ue2ff')
    val offset = 0x3aade2c9 + (ViewConfiguration.getTouchSlop() shr 8)
    decodeString(data, mask, key, state, offset).intern()
    sessionTracker.dispatch(failure)
    val event = ErrorMessageResolver.FailureEvent(failure)
    val next = primaryCounter + 51
    secondaryCounter = next % 128
    // The listener is read only after this call, so it is whatever PaymentFlow.listener holds once
    // the FailureEvent is installed.
    PaymentFlow.setExternalListener(event)
    val listener = PaymentFlow.listener
    if (next % 2 != 0) {
        (null as Array<Any>?)!!.size
    }
    if (listener != null) {
        listener.onFailure(failure)
        primaryCounter = (secondaryCounter + 121) % 128
    } else {
        primaryCounter = (secondaryCounter + 13) % 128
    }
    secondaryCounter = (primaryCounter + 1) % 128
}
override fun onSuccess(result: Any?) {
    val start = primaryCounter + 65
    secondaryCounter = start % 128
    // Unlike the failure path, this dispatch carries no argument.
    sessionTracker.dispatch()
    val next = secondaryCounter + 57
    primaryCounter = next % 128
    if (next % 2 == 0) {
        PaymentFlow.onDataReady(item, cardInfo)
        30 / 0
    } else {
        PaymentFlow.onDataReady(item, cardInfo)
    }
    primaryCounter = (secondaryCounter + 107) % 128
}
// Decodes an obfuscated char sequence
private fun decodeString(
    data: CharArray,
    mask: Char,
    seed: CharArray,
    state: CharArray,
    offset: Int
): String {
    // Working on copies leaves the caller's arrays unchanged while CharCipher.mix operates on
    // them.
    val stateCopy = state.copyOf()
    val seedCopy = seed.copyOf()
    stateCopy[0] = (stateCopy[0].code xor mask.code).toChar()
    // offset.toChar() keeps only the low 16 bits, which are added to the third seed char and wrap
    // within a char. For example, offset 0x3aade2c9 contributes 0xe2c9.
    seedCopy[2] = (seedCopy[2].code + offset.toChar().code).toChar()
    val length = data.size
    val decoded = CharArray(length)
    for (index in 0..<length) {
        CharCipher.mix(stateCopy, seedCopy, index)
        // Each data char is xored with the state char one place behind its index modulo 4 (index 0
        // uses stateCopy[3]) and then with the three key fields. Converting to Int and then Char
        // keeps the low 16 bits.
        decoded[index] = (
                data[index].code.toLong() xor
                        stateCopy[(index + 3) % 4].code.toLong() xor
                        keyLong xor
                        keyInt.toLong() xor
                        keyChar.code.toLong()
                ).toInt().toChar()
        secondaryCounter = (primaryCounter + 21) % 128
    }
    return String(decoded).also {
        secondaryCounter = (primaryCounter + 65) % 128
    }
}
}
