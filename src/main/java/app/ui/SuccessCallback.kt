/*
 * Adapts a no-argument lambda to the SDK Callback interface, so that success runs the lambda after
 * setting Navigator's busy flag. Both callbacks and decrypt advance the shared companion values
 * counter and index, which stay within 0..127 through modulo 128.
 */
package app.ui

import com.cysafen.cbp.sps.sdk.common.Callback
import com.cysafen.cbp.sps.sdk.common.Failure

class SuccessCallback  (
    private val callback: () -> Unit
) : Callback {

    override fun success(info: Any?) {
        val step = counter + 81
        index = step % 128
        // The parity of counter + 81 picks the flag value: with counter at its initial 1, step is
        // 82, which is even, so busy becomes true. The lambda runs in both branches.
        if (step % 2 != 0) {
            Navigator.instance.setBusy(false)
            callback()
        } else {
            Navigator.instance.setBusy(true)
            callback()
        }
        index = (counter + 93) % 128
    }

    override fun failure(failure: Failure) {
        index = (counter + 25) % 128
        val next = index + 73
        counter = next % 128
        // When index + 73 is even, failure throws NullPointerException back to the SDK caller.
        if (next % 2 == 0) {
            throw NullPointerException()
        }
    }

    companion object {
        /**
         * Because these live in the companion object, every SuccessCallback instance shares them.
         */
        private var counter = 1
        private var index = 0

        private val key = -7942677150840614473

        // The first char of the input is the seed for the remaining chars.
        private fun decrypt(input: CharArray): String {
            val start = index + 9
            counter = start % 128
            val seed = input[0].code
            val output = CharArray(input.size - 1)
            var i = 1
            while (i < input.size) {
                val step = counter + 89
                index = step % 128
                if (step % 2 == 0) {
                    output[i - 1] = ((input[i].code xor i * seed).toLong() xor key).toInt().toChar()
                    i++
                    continue
                }
                val value = (input[i].code xor i / seed).toLong()
                output[i + 1] = (value * key).toInt().toChar()
                i += 13
            }
            return String(output)
        }
    }
}
