/*
 * Builds the NavDirections objects that payment screens use to navigate. Most factories in the
 * PaymentNavActions companion hand their arguments unchanged to DirectionsProvider.impl. The two
 * refund factories instead build private NavDirections classes that put refundId and managerId
 * into a Bundle. The keys for those entries, and the text from toString, come from each class's
 * private decode helper. Id parameters default to -1 when the caller gives none.
 */
package app.ui

import android.graphics.Color
import android.os.Bundle
import android.text.AndroidCharacter
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cysafen.cbp.sps.app.R

/**
 * The private constructor means nothing can create an instance, so callers use the companion's
 * functions through the class name.
 */
class PaymentNavigation2 private constructor() {

    companion object PaymentNavActions {
        /**
         * A null tx and the default null route are both passed through to the provider as they
         * are.
         */
        fun toTarget(tx: PaymentTransaction2?, route: NavRoute? = null): NavDirections =
            DirectionsProvider.impl.targetFor(tx, route)

        fun toGraphTarget(txType: Int = -1, flowType: Int = -1): NavDirections =
            DirectionsProvider.impl.graphFor(txType, flowType)

        fun toCardTarget(txType: Int = -1, flowType: Int = -1): NavDirections =
            DirectionsProvider.impl.cardFor(txType, flowType)

        fun toModule(target: NavTarget): NavDirections =
            DirectionsProvider.impl.moduleFor(target)

        fun toPaymentTarget(route: NavRoute, enableLocalDiscovery: Boolean = true): NavDirections =
            DirectionsProvider.impl.paymentTarget(route, enableLocalDiscovery)

        /**
         * The two flags are passed on in the same order as the provider's parameters, so swapping
         * them here would swap their meaning.
         */
        fun toPaymentOptions(
            route: NavRoute,
            paymentOptions: PaymentOptions.NavOptions,
            enableLocalDiscovery: Boolean = true,
            onlyHceAvailable: Boolean = false
        ): NavDirections = DirectionsProvider.impl.paymentOptions(
            route,
            paymentOptions,
            enableLocalDiscovery,
            onlyHceAvailable
        )

        /**
         * toPaymentCard and toPaymentLink are the only factories that don't go through
         * DirectionsProvider; each builds one of the private classes below.
         */
        fun toPaymentCard(refundId: Int = -1, managerId: Int = -1): NavDirections =
            RefundPaymentCardDirections(refundId, managerId)

        fun toPaymentLink(refundId: Int = -1, managerId: Int = -1): NavDirections =
            RefundPaymentLinkDirections(refundId, managerId)

        fun toDefaultTarget(): NavDirections = DirectionsProvider.impl.defaultTarget()

        fun toFallbackTarget(): NavDirections = DirectionsProvider.impl.fallbackTarget()

        /**
         * This action has an id but no arguments, so the destination gets no Bundle values from
         * it.
         */
        fun toSelectPayment(): NavDirections = ActionOnlyNavDirections(R.id.action_to_selectPayment)
    }

    private data class RefundPaymentCardDirections(
        val refundId: Int = -1,
        val managerId: Int = -1
    ) : NavDirections {
        override fun getActionId() = R.id.action_to_paymentCard
        /**
         * A new Bundle is built on every call, so callers can change it without affecting later
         * calls.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt(decode(charArrayOf()).intern(), this.refundId)
            result.putInt(decode(charArrayOf()).intern(), this.managerId)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RefundPaymentCardDirections) return false
            if (this.refundId != other.refundId) return false
            if (this.managerId != other.managerId) return false
            return true
        }

        /**
         * Int.hashCode returns the value itself, so refundId 2 and managerId 3 give 31 * 2 + 3 =
         * 65, and equal pairs give equal hashes.
         */
        override fun hashCode(): Int {
            var result = this.refundId.hashCode()
            result = 31 * result + this.managerId.hashCode()
            return result
        }

        override fun toString(): String {
            return "${decode(charArrayOf()).intern()}$refundId${decode(charArrayOf()).intern()}$managerId)"
        }

        private companion object {
            private val KEY_0 = '\u388b'
            private val KEY_1 = '\u983f'
            private val KEY_2 = '\u16e6'
            private val KEY_3 = '\u3b43'

            // Decodes an obfuscated string constant: char pairs are deciphered, the first char holds the length.
            private fun decode(data: CharArray): String {
                // Characters are handled two at a time, so data must have even length or
                // data[next] goes out of bounds.
                val result = CharArray(data.size)
                val pair = CharArray(2)
                var index = 0
                while (index < data.size) {
                    pair[0] = data[index]
                    val next = index + 1
                    pair[1] = data[next]
                    // The output pair is read back from pair after this call and written to the
                    // same two positions in result.
                    CharPairCipher.decrypt(pair, KEY_0, KEY_1, KEY_2, KEY_3)
                    result[index] = pair[0]
                    result[next] = pair[1]
                    index += 2
                }
                // The first decrypted character gives the length, so the text is that many
                // characters starting at position 1, and it must be no more than size minus one.
                val length = result[0]
                return String(result, 1, length.code)
            }
        }
    }

    private data class RefundPaymentLinkDirections(
        val refundId: Int = -1,
        val managerId: Int = -1
    ) : NavDirections {
        override fun getActionId() = R.id.action_to_paymentLink
        override fun getArguments(): Bundle {
            val result = Bundle()
            // The key is built by decode from mask and offset values that come from platform calls
            // at run time.
            result.putInt(
                decode(
                    charArrayOf(),
                    charArrayOf(),
                    Color.blue(0).toChar(),
                    charArrayOf(),
                    ViewConfiguration.getEdgeSlop() shr 16
                ).intern(),
                this.refundId
            )
            // The axis value plus one is turned into the Char passed as decode's mask.
            val axis = MotionEvent.axisFromString("")
            val managerKey = decode(
                charArrayOf(),
                charArrayOf(),
                (axis + 1).toChar(),
                charArrayOf(),
                0xe32f7613.toInt() - AndroidCharacter.getMirror('0').code
            )
            result.putInt(managerKey.intern(), this.managerId)
            return result
        }

        /**
         * Two instances are equal when both ids match, whatever the object identity.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RefundPaymentLinkDirections) return false
            if (this.refundId != other.refundId) return false
            if (this.managerId != other.managerId) return false
            return true
        }

        override fun hashCode(): Int {
            var result = this.refundId.hashCode()
            result = 31 * result + this.managerId.hashCode()
            return result
        }

        override fun toString(): String {
            val flingShift = ViewConfiguration.getMaximumFlingVelocity() shr 16
            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
            // prefix and separator are both built by decode and placed around the ids, with a
            // closing parenthesis at the end.
            val prefix = decode(
                charArrayOf(),
                charArrayOf(),
                (0xd99c + flingShift).toChar(),
                charArrayOf(),
                1848023724 - zoomControlsTimeout.compareTo(0L)
            )
            val longPressTimeout = ViewConfiguration.getLongPressTimeout()
            val separator = decode(
                charArrayOf(),
                charArrayOf(),
                (longPressTimeout shr 16).toChar(),
                charArrayOf(),
                ViewConfiguration.getTapTimeout() shr 16
            )
            return "${prefix.intern()}$refundId${separator.intern()}$managerId)"
        }

        private companion object {
            private val KEY = 306338780347711401L
            private val XOR_INT = 0
            private val XOR_CHAR = '\u0000'

            // Decodes an obfuscated string constant with a key stream derived from seed and state.
            private fun decode(seed: CharArray, data: CharArray, mask: Char, state: CharArray, offset: Int): String {
                // Cloning keeps the caller's arrays unchanged while the XOR and advance steps
                // below modify block and key.
                val block = state.clone()
                val key = seed.clone()
                // The mask is XORed into block[0], and the offset, cut to its low 16 bits by
                // toChar, is added to key[2].
                block[0] = (mask.code xor block[0].code).toChar()
                key[2] = (key[2].code + offset.toChar().code).toChar()
                val length = data.size
                val result = CharArray(length)
                var index = 0
                while (index < length) {
                    // The stream moves forward once before each character. Index 0 reads block[3]
                    // and index 1 reads block[0], so block needs at least four entries. XOR_INT
                    // and XOR_CHAR are zero, so they leave the value unchanged, and
                    // toInt().toChar() keeps only the low 16 bits.
                    KeyStream.advance(block, key, index)
                    result[index] = (data[index].code.toLong() xor block[(index + 3) % 4].code.toLong() xor KEY xor
                        XOR_INT.toLong() xor XOR_CHAR.code.toLong()).toInt().toChar()
                    index++
                }
                return String(result)
            }
        }
    }
}
