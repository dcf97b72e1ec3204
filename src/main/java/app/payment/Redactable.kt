/*
 * Lets a type give a full and a masked text. Redaction masks text of six or more characters to its
 * first three, "***" and its last one, so "ABCDEFG" becomes "ABC***G".
 */
package app.payment

interface Redactable {

    fun full(): String

    fun sanitized(): String

    object Redaction {

        private fun String?.redact(): String =
            when {
                this == null || length < 6 -> "***"
                else ->
                    substring(0, 3) +
                        "***" +
                        substring(lastIndex, length)
            }

        fun format(redactable: Redactable): String =
            redactable.toString()

        fun formatSanitized(redactable: Redactable): String =
            redactable.full().redact()
    }
}
