package ui

import app.payment.Redactable

/** A request's exception in the log: its stack trace, or only its type once sanitised. */
class ThrowableLog(private val error: Throwable) : Redactable {
    override fun full(): String = error.stackTraceToString()

    override fun sanitized(): String = error.javaClass.name
}
