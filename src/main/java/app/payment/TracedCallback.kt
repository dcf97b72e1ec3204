/*
 * Wraps a Callback and passes failures straight through; on success it stores the result in
 * PaymentController, checks the next phase, and then either starts AttestationService verification
 * or reports a failure. Failure messages are rebuilt by decodeString from the byte table and the
 * private numeric fields.
 */
package app.payment

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.tracing.SpanWrapper

internal class TracedCallback(
    private val callback: Callback,
    private val wrapper: SpanWrapper
) : Callback {

    private val decodeSalt = 101013203
    private val cachedSeed = 153400564
    private val encodedBytes = byteArrayOf(
        -27, -13, -3, 9, 3, 8, -5, -24,
        -83, 10, 73, -82, 13, 1, 3, -4,
        19, 7, 7, -15, 51, -71, -7, 5,
        -10, 0, 14, 2, -12, -3, 2, 80,
        -68, -14, 17, -2, 67, -69, -15, 19,
        -8, 6, -11, 13, -19, 1, 5, 5,
        73, -79, -5, 84, -69, -7, 10, 1,
        -13, 25
    )
    private val decodeOffset = 34

    override fun failure(failure: Failure) {
        callback.failure(failure)
    }

    override fun success(info: Any?) {
        // Any payload that is not a TransactionResult2 is stored as null.
        PaymentController.setResult(if (info is TransactionResult2) info else null)
        val next = PaymentController.nextPhase(PaymentController.current)
        // A null next phase and FIRST both fall through to the readiness check; SECOND verifies
        // with the original callback; any other phase fails as ReaderBusy with the phase appended.
        if (next != null && next != PaymentController.PaymentPhase.FIRST) {
            if (next == PaymentController.PaymentPhase.SECOND) {
                AttestationService.instance.verify(wrapper.ˏ(), callback)
                return
            }
            callback.failure(Failure(Failure.Error.ReaderBusy, decodeString(-153400557, 0, -35, -101013121, 0).intern() + next))
            return
        }
        if (!CurrencyLookup.instance.isReady()) {
            callback.failure(Failure(Failure.Error.CardProcessingSDKNotReady, decodeString(-153400547, 0, -35, -101013118, 0).intern()))
        } else {
            // Only this ready path wraps the callback in NotifyingCallback.
            AttestationService.instance.verify(wrapper.ˏ(), NotifyingCallback(callback))
        }
    }

    // Rebuilds a string from the encoded table, reading the bytes backwards
    private fun decodeString(offset: Int, key: Byte, lengthSeed: Int, charSeed: Int, delta: Short): String {
        val builder = StringBuilder()
        // When the sum is -1, the length is read from the table byte at cachedSeed + offset, and
        // reading starts one byte further on.
        var length = lengthSeed + decodeOffset
        // A length of -1 means the real length is stored in the table at the offset
        val lengthInTable = length == -1
        if (lengthInTable) {
            length = (encodedBytes[cachedSeed + offset] + decodeOffset).toByte().toInt()
        }
        // A length of zero or less gives an empty string.
        if (length > 0) {
            var index = offset + length - 2 + cachedSeed + (if (lengthInTable) 1 else 0)
            var ch = (charSeed + decodeSalt).toChar()
            builder.append(ch)
            for (i in 1 until length) {
                // Each further char adds to the previous char the table byte plus delta, cut to a
                // byte and XORed with key, while index walks downward.
                val value = (encodedBytes[index] + delta).toByte().toInt()
                index--
                ch = (ch.code + (value xor key.toInt())).toChar()
                builder.append(ch)
            }
        }
        return builder.toString()
    }
}
