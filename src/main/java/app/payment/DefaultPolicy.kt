/*
 * Provides an Availability policy that always reports itself available.
 */
package app.payment

object DefaultPolicy : Availability {
        override fun isAvailable() = true
}
