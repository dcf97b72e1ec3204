/*
 * Builds NavDirections values for navigation. Nearly every factory method in the companion
 * forwards its arguments to GraphDirections.actionDelegate and returns what that yields. The one
 * exception is toDirections, which wraps a NavRoute in the private PaymentReceiptDirections. That
 * class reports a fixed action id, packs the receipt into a Bundle under a key produced by decode,
 * and compares and hashes by the receipt alone.
 */
package app.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.cysafen.cbp.sps.app.R
import java.io.Serializable

public class NavGraphDirections private constructor() {
    /**
     * Carries a single receipt. Its action id is constant, so two instances differ only by
     * receipt.
     */
    private data class PaymentReceiptDirections(
        public val receipt: NavRoute,
    ) : NavDirections {
        private companion object {
            private val KEY: Long = -4331521394493601421L

            // The first char seeds the XOR mask of the remaining chars.
            private fun decode(chars: CharArray): String {
                // chars[0] only seeds the mask, so the output is one char shorter than the input.
                val seed: Char = chars[0]
                val result: CharArray = CharArray(chars.size - 1)
                for (index in 1 until chars.size) {
                    // The XOR with index times the seed code runs in Int, then the value is
                    // widened to Long for the KEY XOR. toInt keeps the low 32 bits and toChar the
                    // low 16, so only the low 16 bits of KEY can change the output.
                    result[index - 1] = ((chars[index].code xor (index * seed.code)).toLong() xor KEY).toInt().toChar()
                }
                return String(result)
            }
        }

        public override val actionId: Int = R.id.action_paymentReceiptFragment_to_preAuthorizationAddReferenceFragment

        public override val arguments: Bundle
            get() {
                val outBundle: Bundle = Bundle()
                // The test is on the NavRoute class, not on the receipt instance, so every call
                // takes the same branch. If NavRoute implemented both interfaces, Parcelable would
                // win because it is checked first.
                if (Parcelable::class.java.isAssignableFrom(NavRoute::class.java)) {
                    outBundle.putParcelable(decode(charArrayOf()).intern(), this.receipt as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(NavRoute::class.java)) {
                    outBundle.putSerializable(decode(charArrayOf()).intern(), this.receipt as Serializable)
                } else {
                    // The exception is raised when arguments is read, not when the directions
                    // object is built.
                    throw UnsupportedOperationException(NavRoute::class.java.name + decode(charArrayOf()).intern())
                }
                return outBundle
            }

        /**
         * Compares only receipt, matching hashCode, so equal directions always hash alike.
         */
        public override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is PaymentReceiptDirections) {
                return false
            }
            if (this.receipt != other.receipt) {
                return false
            }
            return true
        }

        public override fun hashCode(): Int {
            return this.receipt.hashCode()
        }

        /**
         * Writes the decoded prefix, then the receipt's own toString, then a closing parenthesis.
         */
        public override fun toString(): String = buildString {
            append(decode(charArrayOf()).intern())
            append(receipt)
            append(')')
        }
    }

    /**
     * Each method here is a thin pass-through. Any defaults are forwarded to the delegate
     * unchanged.
     */
    public companion object NavDirectionsFactory {
        public fun fromStandard(): NavDirections = GraphDirections.actionDelegate.standardAction

        public fun fromDefault(): NavDirections = GraphDirections.actionDelegate.defaultAction

        public fun fromPrimary(): NavDirections = GraphDirections.actionDelegate.primaryAction

        public fun fromFallback(): NavDirections = GraphDirections.actionDelegate.fallbackAction

        public fun fromAlternate(): NavDirections = GraphDirections.actionDelegate.alternateAction

        /**
         * This is the only method that builds its result locally rather than asking
         * actionDelegate.
         */
        public fun toDirections(receipt: NavRoute): NavDirections = PaymentReceiptDirections(receipt = receipt)

        /**
         * The -1 defaults reach codesAction as-is. How they are read depends on the delegate.
         */
        public fun byCodes(fromId: Int = -1, popUpTo: Int = -1): NavDirections = GraphDirections.actionDelegate.codesAction(fromId = fromId, popUpTo = popUpTo)

        public fun fromFlag(inclusive: Boolean = false): NavDirections = GraphDirections.actionDelegate.flagAction(inclusive = inclusive)

        public fun fromReceipt(receipt: NavRoute): NavDirections = GraphDirections.actionDelegate.receiptOnlyAction(receipt)

        public fun fromArgs(target: NavTarget): NavDirections = GraphDirections.actionDelegate.argsAction(args = target)

        public fun fromRequest(request: NavRequest?): NavDirections = GraphDirections.actionDelegate.requestAction(request = request)

        public fun ofReceipt(receipt: NavRoute, flag: Boolean = true): NavDirections = GraphDirections.actionDelegate.receiptAction(receipt, flag)

        /**
         * Unlike ofReceipt and withFlags, the receipt here is nullable and defaults to null.
         */
        public fun ofReceiptWithOptions(
            receipt: NavRoute? = null,
            popUpTo: Int = -1,
            popUpToInclusive: Boolean = false,
            launchSingleTop: Int = -1,
            navigatorId: Int = -1,
        ): NavDirections = GraphDirections.actionDelegate.optionsAction(
            receipt,
            popUpTo,
            popUpToInclusive,
            launchSingleTop,
            navigatorId,
        )

        public fun fromSpec(spec: ActionSpec? = null): NavDirections = GraphDirections.actionDelegate.specAction(spec = spec)

        public fun withFlags(
            receipt: NavRoute,
            target: ReceiptOutput.Options,
            inclusive: Boolean = true,
            singleTop: Boolean = false,
            restoreState: Boolean = false,
        ): NavDirections = GraphDirections.actionDelegate.flagsAction(
            receipt,
            target,
            inclusive,
            singleTop,
            restoreState,
        )
    }
}
