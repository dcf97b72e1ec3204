/*
 * Lists the payment methods and maps each one to a prefix, a display label and navigation targets.
 * fromString turns text back into a method by matching either the name or the label, ignoring
 * case.
 */
package com.cysafen.cbp.sps.app.shared

import androidx.navigation.NavDirections
import java.util.Locale
import ui.PaymentDirections
import ui.PaymentNavigator

/**
 * Supported payment methods in the application
 */
enum class PaymentMethod {
    Card,
    Cash,
    Link,
    QR;

    /**
     * Prefix associated with the payment method
     */
    val prefix: String
        get() = when (this) {
            // Card has an empty prefix, while each other method has a numbered prefix ending in a
            // dash.
            Card -> ""
            Link -> "03-"
            Cash -> "01-"
            QR -> "02-"
        }

    /**
     * True only for Card and Link.
     */
    val isCardRelated: Boolean
        get() = this != Cash && this != QR

    /**
     * Navigation action associated with payment method
     */
    val navDirections: NavDirections
        get() = when (this) {
            Card -> PaymentDirections.toCardAction()
            Link -> PaymentDirections.Companion.toLinkAction()
            Cash -> PaymentDirections.toCashAction()
            QR -> PaymentDirections.toQrAction()
        }

    /**
     * Navigation action used from the POS flow, or null when the method has none
     */
    fun posDirection(
        orderId: Int? = null, isAmountEditable: Boolean = false
    ): NavDirections? {
        // Only Card and Link have a POS target. A null orderId is passed on as -1.
        return when (this) {
            Card -> PaymentNavigator.toCardPayment(
                isAmountEditable = isAmountEditable, orderId = orderId ?: -1
            )

            Link -> PaymentNavigator.toLinkPayment(orderId ?: -1)

            else -> null
        }
    }

    val label: String
        get() = when (this) {
            Card -> "Contactless"
            Link -> "Remote"
            else -> name
        }

    /**
     * The candidate must already be lowercase, because only the name and label are lowercased
     * here; fromString does this for its input.
     */
    private fun matches(candidate: String): Boolean {
        return name.lowercase(Locale.getDefault()) == candidate || label.lowercase(Locale.getDefault()) == candidate
    }

    companion object {
        /**
         * Returns the first match in declaration order, or null. For example, "Remote" and "link"
         * both give Link, and "Contactless" gives Card.
         */
        fun fromString(string: String): PaymentMethod? {
            for (method in entries) {
                if (method.matches(string.lowercase(Locale.ROOT))) return method
            }
            return null
        }
    }
}
