/*
 * Unchecked exception carrying only a message string, with no cause.
 */
package app.ui

class DecodeException(message: String) : RuntimeException(message)
