/*
 * Location callback that logs the fix source and forwards each received Location, with its source,
 * to LocationTracker.track for the owning tracker. invoke, handleLocation and decrypt all update
 * companion counters shared by every instance, and some odd or even results throw. From the
 * initial counters, handleLocation sets the guard to 15 and the seed to 48, and invoke ends with
 * the seed at 100, so none of these checks throws.
 */
package app.payment

import android.location.Location
import android.text.TextUtils

internal class LocationHandler(
    private val source: FixSource,
    private val owner: LocationTracker
) : (Location) -> Unit {

    override fun invoke(location: Location) {
        val seed = stateSeed
        val sum = (seed and 49) + (seed or 49)
        stateGuard = sum % 128
        // Parity is taken before handleLocation but acted on after it, so the location is tracked
        // before an even sum throws.
        val failing = sum % 2 == 0
        handleLocation(location)
        if (failing) {
            throw NullPointerException()
        }
        val guard = stateGuard
        val doubled = ((guard or 86) shl 1) - (guard xor 86)
        // inv(x) plus twice x equals x − 1. From guard 15, doubled is 101 and the new seed is 100.
        val result = doubled.inv() + ((doubled and 0.inv()) shl 1)
        stateSeed = result % 128
        if (result % 2 != 0) {
            throw NullPointerException()
        }
    }

    fun handleLocation(location: Location) {
        val seed = stateSeed
        stateGuard = (((seed or 15) shl 1) - (seed xor 15)) % 128
        val lastIndex = TextUtils.lastIndexOf("", '0')
        Logger2.log(decrypt(intArrayOf(), 17 - lastIndex).intern() + source)
        LocationTracker.track(owner, location, source)
        // This adds 33 to the guard. An odd result makes the division by zero below throw
        // ArithmeticException, after tracking has already happened.
        val counter = stateGuard + 34 - 1
        stateSeed = counter % 128
        if (counter % 2 != 0) {
            25.div(0)
        }
    }

    companion object {
        private var stateSeed = 0
        private var stateGuard = 1
        private val cipherKey = intArrayOf()

        // Decodes packed character blocks with the shared string cipher.
        private fun decrypt(data: IntArray, length: Int): String {
            // Each pass takes two ints and splits each into its high and low 16 bits to fill a
            // four-char block. So data.size must be even and length at most twice data.size; for
            // example, 4 ints yield 8 chars.
            val block = CharArray(4)
            val output = CharArray(data.size shl 1)
            // The key is cloned so transform works on a copy and cipherKey stays the same between
            // calls.
            val key = cipherKey.clone()
            var index = 0
            while (index < data.size) {
                // These updates also change the companion counters read by invoke and
                // handleLocation.
                stateSeed = (stateGuard + 95) % 128
                block[0] = (data[index] shr 16).toChar()
                block[1] = data[index].toChar()
                val next = index + 1
                block[2] = (data[next] shr 16).toChar()
                block[3] = data[next].toChar()
                StringCipher.transform(block, key, false)
                // Pair index i writes chars 2i to 2i+3, so the pairs fill output back to back.
                val offset = index shl 1
                output[offset] = block[0]
                output[offset + 1] = block[1]
                output[offset + 2] = block[2]
                output[offset + 3] = block[3]
                index += 2
                stateGuard = (stateSeed + 7) % 128
            }
            // Only the first length chars are returned.
            return String(output, 0, length)
        }
    }
}
