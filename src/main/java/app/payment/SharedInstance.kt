/*
 * Declares a Kotlin singleton object with no members or state.
 */
package app.payment

object SharedInstance
