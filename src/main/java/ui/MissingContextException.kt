package ui

/** Thrown when the app's context is read before any activity or receiver has set it. */
class MissingContextException(message: String) : IllegalStateException(message)
