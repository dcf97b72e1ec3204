package ui

/** Reads an amount typed on the keypad (minor units, maybe with a decimal part) as whole minor units. */
object AmountParser {
    fun parse(text: String): String = (text.trim().toDoubleOrNull() ?: 0.0).toLong().toString()
}
