/*
 * Receives a triple of payment steps and a flow as a function argument and moves its handling onto
 * the activity's UI thread. There, a null triple is reported to the CurrencyLookup as a
 * ReaderPaymentNetworkError failure, with a message built by decodeString. A non-null triple has
 * its first element passed to CurrencyLookup's step tracking and its second to flow tracking.
 */
package app.payment

import android.app.Activity
import com.cysafen.cbp.sps.sdk.common.Failure

internal class FailureDelivery(
    private val activity: Activity,
    private val triple: Triple<PaymentStep, PaymentFlow, PaymentStep>,
    private val lookup: CurrencyLookup
) : (Triple<PaymentStep, PaymentFlow, PaymentStep>) -> Unit {

    /**
     * Makes the instance usable wherever a function taking the triple is expected, and sends the
     * call straight to dispatch.
     */
    override fun invoke(result: Triple<PaymentStep, PaymentFlow, PaymentStep>) {
        dispatch(result)
    }

    // Delivers the callback argument on the UI thread.
    fun dispatch(triple: Triple<PaymentStep, PaymentFlow, PaymentStep>) {
        // The lambda captures this instance's lookup, so the result goes to the lookup given at
        // construction.
        activity.runOnUiThread { deliverResult(triple, lookup) }
    }

    companion object {
        private var charOffset = 156

        private fun deliverResult(triple: Triple<PaymentStep, PaymentFlow, PaymentStep>?, lookup: CurrencyLookup) {
            if (triple == null) {
                lookup.failure(
                    Failure(
                        Failure.Error.ReaderPaymentNetworkError,
                        decodeString(
                            "",
                            34,
                            252,
                            true,
                            34
                        ).intern()
                    )
                )
            } else {
                // trackStep and trackFlow are called on the CurrencyLookup companion, not on the
                // lookup instance.
                CurrencyLookup.trackStep(triple.first)
                CurrencyLookup.trackFlow(triple.second)
            }
        }

        // Shifts each character, rotates the result left and optionally reverses it.
        private fun decodeString(encoded: String, rotation: Int, shift: Int, reverse: Boolean, length: Int): String {
            val source = encoded.toCharArray()
            var chars = CharArray(length)
            for (index in 0 until length) {
                chars[index] = (source[index].code + shift).toChar()
                // Each character moves by shift minus charOffset in total. With shift 252 and
                // charOffset 156, that is +96.
                chars[index] = (chars[index].code - charOffset).toChar()
            }
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                // This is a left rotation: with length 5 and rotation 2, "abcde" becomes "cdeab".
                // When rotation equals length, split is 0 and the order stays the same.
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            if (reverse) {
                val reversed = CharArray(length)
                for (index in 0 until length) {
                    reversed[index] = chars[length - index - 1]
                }
                chars = reversed
            }
            return String(chars)
        }
    }
}
