/*
 * Declares an empty object: one lazily created instance with no members.
 */
package app.payment

object Singleton
