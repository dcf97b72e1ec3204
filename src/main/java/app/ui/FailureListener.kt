/*
 * Passes success and failure results for one Item on to PaymentFlow. A success hands the item to
 * PaymentFlow.onDataReady with no card data, and a failure goes to PaymentFlow.listener when one
 * is set. The two counters live in the companion object, so every instance shares them. Each
 * method moves them modulo 128, and in several places their parity picks a branch. The char
 * decoder turns pairs of ints into four-char blocks, runs each block through BlockCipher2 with a
 * copy of the shared key table, and cuts the result to the requested length.
 */
package app.ui

import android.view.ViewConfiguration

import com.cysafen.cbp.sps.sdk.common.Failure

internal class FailureListener(private val item: Item) : ResultCallback3 {

    companion object {
        // Rolling counters that select between equivalent code paths
        private var secondaryCounter = 0
        private var primaryCounter = 1

        private val keyTable = intArrayOf(
            -1051089585, 852017730, -161007043, 1787404459, 1572159771, 1999853076,
            -1342665534, -876014399, -1306719152, -1376181504, -894308664, 1100860367,
            289276904, -1086591102, 23055325, -108854631, -1501562024, -386822399
        )
    }

    override fun onSuccess(result: Any?) {
        val start = primaryCounter + 23
        secondaryCounter = start % 128
        // Null stands for no card data here, whereas PaymentCallbackAdapter passes its CardInfo.
        PaymentFlow.onDataReady(item, null)
        secondaryCounter = (primaryCounter + 69) % 128
    }

    /**
     * The decoded text is interned and not used further, and the failure reaches the listener
     * unchanged.
     */
    override fun onFailure(failure: Failure) {
        val start = secondaryCounter + 83
        primaryCounter = start % 128

        // Both branches decode the same four ints, and only the requested length differs.
        val encoded = if (start % 2 == 0) {
            decodeString(
                intArrayOf(1857600383, -1828477726, -87118810, 944224430),
                101 shl (ViewConfiguration.getTouchSlop() ushr 65)
            )
        } else {
            decodeString(
                intArrayOf(1857600383, -1828477726, -87118810, 944224430),
                7 - (ViewConfiguration.getTouchSlop() shr 8)
            )
        }

        val next = secondaryCounter + 11
        primaryCounter = next % 128

        encoded.intern()

        // The listener is read once into a local, so the null check and the call see the same
        // object.
        val listener = PaymentFlow.listener

        if (next % 2 == 0) {
            (null as Array<Any>?)!!.size
        }

        // With no listener set, the failure is dropped and only the counter moves.
        if (listener != null) {
            listener.onFailure(failure)

            primaryCounter = (secondaryCounter + 117) % 128
        } else {
            primaryCounter = (secondaryCounter + 107) % 128
        }

        val last = primaryCounter + 105
        secondaryCounter = last % 128

        if (last % 2 == 0) return
        (null as Array<Any>?)!!.size
    }

    // Decodes an obfuscated char sequence of the given length
    private fun decodeString(data: IntArray, length: Int): String {
        val start = primaryCounter + 91
        secondaryCounter = start % 128

        val block: CharArray
        val decoded: CharArray

        if (start % 2 != 0) {
            block = CharArray(2)
            decoded = CharArray(data.size % 0)
        } else {
            block = CharArray(4)
            decoded = CharArray(data.size shl 1)
        }

        // Each call works on its own copy, so keyTable itself is never handed to the transform.
        val key = keyTable.copyOf()

        primaryCounter = (secondaryCounter + 31) % 128

        // Each step uses two ints and writes four chars, so decoded needs twice data.size entries.
        // With four ints, index takes the values 0 and 2, which fill positions 0..3 and then 4..7.
        for (index in data.indices step 2) {
            primaryCounter = (secondaryCounter + 113) % 128

            // The high 16 bits and then the low 16 bits of each int become consecutive chars,
            // because toChar keeps only the low 16 bits.
            block[0] = (data[index] shr 16).toChar()
            block[1] = data[index].toChar()
            block[2] = (data[index + 1] shr 16).toChar()
            block[3] = data[index + 1].toChar()

            // The block is read back after this call, so the transform is expected to change it in
            // place.
            BlockCipher2.transform(block, key, false)

            val target = index shl 1
            decoded[target] = block[0]
            decoded[target + 1] = block[1]
            decoded[target + 2] = block[2]
            decoded[target + 3] = block[3]
        }

        // Only the first length chars are kept, which cuts off anything past the requested length.
        return String(decoded, 0, length)
            .also {
                primaryCounter = (secondaryCounter + 95) % 128
            }
    }
}
