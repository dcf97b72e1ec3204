/*
 * Builds NavDirections objects for navigation actions. The DirectionsFactory companion is the
 * entry point: one method creates the private ReceiptDirections, and the rest pass their arguments
 * straight to GlobalDirections. ReceiptDirections targets the receipt-history to pre-authorization
 * action, and its argument Bundle stores an optional NavRoute under a decoded key. Whether the
 * route is stored as Parcelable or Serializable is decided at run time from the NavRoute class.
 */
package app.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.cysafen.cbp.sps.app.R

/**
 * The private constructor leaves the companion object as the only way to reach these factories.
 */
class DirectionsHub private constructor() {

    companion object DirectionsFactory {

        /**
         * Unlike the other factories, this one does not forward to GlobalDirections; a null
         * historyItem is allowed.
         */
        fun toPreAuthorizationRequest(historyItem: NavRoute? = null): NavDirections = ReceiptDirections(historyItem)

        fun forSource(spec: ActionSpec): NavDirections = GlobalDirections.forSource(spec)

        fun fallback(): NavDirections = GlobalDirections.fallback()

        fun forReceipt(route: NavRoute): NavDirections = GlobalDirections.forReceipt(route)

        fun forItem(route: NavRoute, z: Boolean = false): NavDirections = GlobalDirections.forItem(route, z)

        fun fromCurrent(): NavDirections = GlobalDirections.fromCurrent()

        fun fromRoute(transaction: PaymentTransaction2?): NavDirections = GlobalDirections.fromRoute(transaction)

        fun withIds(first: Int = -1, second: Int = -1): NavDirections = GlobalDirections.withIds(first, second)

        /**
         * Default values of -1 and false are passed through to GlobalDirections unchanged.
         */
        fun withOptions(route: NavRoute? = null, i: Int = -1, z: Boolean = false, i3: Int = -1, i4: Int = -1): NavDirections = GlobalDirections.withOptions(route, i, z, i3, i4)

        fun fromPending(): NavDirections = GlobalDirections.fromPending()

        fun forFlag(z: Boolean = false): NavDirections = GlobalDirections.forFlag(z)

        fun fromLatest(): NavDirections = GlobalDirections.fromLatest()

        fun forPayload(payload: ActionPayload? = null): NavDirections = GlobalDirections.forPayload(payload)

        fun withMode(route: NavRoute, mode: ActionSettings.Mode, z: Boolean = true, z1: Boolean = false, z2: Boolean = false): NavDirections = GlobalDirections.withMode(route, mode, z, z1, z2)

        fun fromStart(): NavDirections = GlobalDirections.fromStart()
    }

    /**
     * As a data class, equality and hashCode depend only on historyItem.
     */
    private data class ReceiptDirections(val historyItem: NavRoute? = null) : NavDirections {

        companion object {
            /**
             * These four keys are passed with every pair to CharCipher2 in decodeString.
             */
            private val KEY_A: Char = 0x0453.toChar()
            private val KEY_B: Char = 0x99FC.toChar()
            private val KEY_C: Char = 0xCC86.toChar()
            private val KEY_D: Char = 0x7CBD.toChar()

            // Decodes the payload two chars at a time; the first decoded char holds the text length.
            private fun decodeString(payload: CharArray): String {
                // The buffer is payload-sized, but the leading length char decides how much of it
                // becomes the String, so that length must not exceed size minus one.
                val out = CharArray(payload.size)
                val pair = CharArray(2)
                var i = 0
                // Each step reads index i + 1, so the payload length must be even.
                while (i < payload.size) {
                    pair[0] = payload[i]
                    pair[1] = payload[i + 1]
                    // The transformed chars are read back out of pair after this call.
                    CharCipher2.transform(pair, KEY_A, KEY_B, KEY_C, KEY_D)
                    out[i] = pair[0]
                    out[i + 1] = pair[1]
                    i += 2
                }
                // For example, if the first decoded char is 3, the result is built from out[1]
                // through out[3].
                val length = out[0]
                return String(out, 1, length.toInt())
            }
        }

        override fun getActionId(): Int = R.id.action_receiptHistoryFragment_to_preAuthorizationRequestFragment

        override fun getArguments(): Bundle {
            val b= Bundle()
            // The checks look at the NavRoute class, not at historyItem, so the branch is the same
            // for every instance. Parcelable wins if both apply, and if neither applies the Bundle
            // is returned empty.
            if (Parcelable::class.java.isAssignableFrom(NavRoute::class.java)) {
                val  k = decodeString(charArrayOf()).intern()
                // A null historyItem is stored as a null value under the key.
                b.putParcelable(k, this.historyItem as Parcelable?)
            }
             else if (java.io.Serializable::class.java.isAssignableFrom(NavRoute::class.java)) {
                val  k = decodeString(charArrayOf()).intern()
                b.putSerializable(
                    k,
                    historyItem as java.io.Serializable?
                )
            }
            return b
        }


        override fun toString(): String {
            // The result joins the decoded prefix, historyItem (or "null" when it is null), and a
            // closing parenthesis.
            return decodeString(charArrayOf()).intern() + this.historyItem + ")"
        }
    }
}
