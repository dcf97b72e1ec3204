package app.payment

/** A [Redactable] whose two forms default to its text and to that text redacted. */
interface Describable : Redactable {
    override fun full(): String = Redactable.Redaction.format(this)

    override fun sanitized(): String = Redactable.Redaction.formatSanitized(this)

    object Formatter {
        fun format(describable: Redactable): String = Redactable.Redaction.format(describable)
        fun formatFull(describable: Redactable): String = Redactable.Redaction.format(describable)
        fun formatSanitized(describable: Redactable): String = Redactable.Redaction.formatSanitized(describable)
        fun sanitize(describable: Redactable): String = Redactable.Redaction.formatSanitized(describable)
    }
}
