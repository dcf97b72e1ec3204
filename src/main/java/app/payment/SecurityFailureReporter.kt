/*
 * Reports that no location data is available. Invoking the object sends the tracker a
 * SecurityLocationNoData failure with a decoded message, then finishes the tracker's request with
 * FixSource.NO_DATA. decrypt builds the message from arguments derived from platform queries and
 * bit arithmetic. The initializer must run initKey before decrypt, which subtracts shiftKey from
 * every char. From the initial object-wide counters, invoke sets the guard to 50, decrypt's
 * counter is 52, reportMissingLocation sets the guard to 94, and invoke ends at 86, so none of the
 * counter checks throws.
 */
package app.payment

import android.graphics.ImageFormat
import android.media.AudioTrack
import android.telephony.PhoneNumberUtils
import android.view.ViewConfiguration
import com.cysafen.cbp.sps.sdk.common.Failure

internal object SecurityFailureReporter : () -> Unit {

    private var shiftKey = 0
    private var stateGuard = 0
    private var stateSeed = 1

    init {
        initKey()
        // This runs after initKey. With the guard still 0, the seed becomes 1.
        stateSeed = (stateGuard + 2 - 1) % 128
    }

    override fun invoke() {
        val seed = stateSeed
        val merged = seed or 49
        val doubled = merged shl 1
        val masked = -((seed and 49).inv() and merged)
        // masked is minus (seed xor 49), so the sum is seed + 49. From seed 1 that is 50, which is
        // even, so the later division is skipped.
        val sum = (doubled and masked) + (masked or doubled)
        stateGuard = sum % 128
        // Parity is taken before reporting but acted on after it, so the report and finishRequest
        // run before an odd sum divides by zero.
        val failing = sum % 2 != 0
        reportMissingLocation()
        if (failing) {
            58.div(0)
        }
        val next = stateSeed
        stateGuard = (((next or 85) shl 1) - (next xor 85)) % 128
    }

    fun reportMissingLocation() {
        val tracker = LocationTracker.instance
        val error = Failure.Error.SecurityLocationNoData
        val bitsPerPixel = -ImageFormat.getBitsPerPixel(0)
        val bitsMask = bitsPerPixel and 6
        val minVolume = AudioTrack.getMinVolume()
        // Maps the minimum volume to its sign: 1, 0 or −1.
        val volumeSign = -(-(if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1))
        val is12Key = PhoneNumberUtils.is12Key('0')
        val scrollBarShift = -(-(ViewConfiguration.getScrollBarSize() shr 8))
        // Each decrypt argument is computed from these platform values through identities such as
        // (a xor b) + 2(a and b) = a + b.
        LocationTracker.reportFailure(
            tracker,
            Failure(
                error,
                decrypt(
                    "",
                    (((bitsPerPixel xor 6) or bitsMask) shl 1) - ((bitsPerPixel or 6) and bitsMask.inv()),
                    ((volumeSign or 282) shl 1) - (volumeSign xor 282),
                    is12Key,
                    (scrollBarShift xor 19) + ((scrollBarShift and 19) shl 1)
                ).intern()
            )
        )
        // The request is finished only after the failure has been reported to the tracker.
        LocationTracker.finishRequest(LocationTracker.instance, FixSource.NO_DATA)
        val guard = stateSeed
        val sum = (guard xor 93) + ((guard and 93) shl 1)
        stateGuard = sum % 128
        if (sum % 2 != 0) {
            throw NullPointerException()
        }
    }

    // Decodes an encoded string: per-character shift, optional rotation and reversal.
    private fun decrypt(source: String?, rotation: Int, shift: Int, reverse: Boolean, length: Int): String {
        var chars: CharArray? = null
        // source must be non-null and hold at least length chars whenever length is positive,
        // because the loop below reads chars by index.
        if (source != null) {
            val counter = stateSeed + 51
            stateGuard = counter % 128
            chars = source.toCharArray()
            if (counter % 2 != 0) {
                throw NullPointerException()
            }
        }
        var output = CharArray(length)
        for (index in 0 until length) {
            // Each char moves by shift minus shiftKey. With shift 190 and key 185, code 100
            // becomes 105.
            output[index] = (chars!![index].code + shift).toChar()
            output[index] = (output[index].code - shiftKey).toChar()
        }
        // Rotates left by rotation, which must not exceed length. For example, abcde with rotation
        // 2 becomes cdeab.
        if (rotation > 0) {
            stateGuard = (stateSeed + 37) % 128
            val copy = CharArray(length)
            System.arraycopy(output, 0, copy, 0, length)
            val tail = length - rotation
            System.arraycopy(copy, 0, output, tail, rotation)
            System.arraycopy(copy, rotation, output, 0, tail)
        }
        // Reversal runs after rotation, so cdeab becomes baedc.
        if (reverse) {
            val reversed = CharArray(length)
            for (index in 0 until length) {
                reversed[index] = output[length - index - 1]
            }
            output = reversed
        }
        return String(output)
    }

    /**
     * Sets the key that decrypt subtracts. The initializer calls it before any decode.
     */
    internal fun initKey() {
        shiftKey = 185
    }
}
