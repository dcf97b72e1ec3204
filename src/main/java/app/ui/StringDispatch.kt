/*
 * Forwards a message, a call mode and optional labels to Invoker.dispatch, filling in defaults
 * that callers leave out. dispatchWithDefaults replaces a null message with a decoded fallback and
 * adds a decoded prefix before dispatching.
 */
package app.ui

object StringDispatch {

    private var seedKey: Long = 1196562092755418647L
    private var keyTable: CharArray = charArrayOf()

    @JvmStatic
    fun dispatchSingle(
        message: String? = null,
        label: Labeled2,
        mode: Invoker.CallMode = Invoker.CallMode.DEFAULT,
    ) {
        Invoker.dispatch(message, mode, label)
    }

    @JvmStatic
    fun dispatchWithDefaults(message: String? = null) {
        // A null message becomes the five chars that decode builds from keyTable offsets 0 through
        // 4.
        val text = message ?: decode('\u0000', 0, 5)
        // The prefix reads offsets 5 through 11, so keyTable needs at least 12 chars here.
        Invoker.dispatch(decode('\u20a1', 5, 7) + text, Invoker.CallMode.DEFAULT)
    }

    @JvmStatic
    fun dispatchVarargs(
        message: String? = null,
        mode: Invoker.CallMode = Invoker.CallMode.DEFAULT,
        vararg labels: Labeled2,
    ) {
        // The spread operator passes each label as a separate vararg element.
        Invoker.dispatch(message, mode, *labels)
    }

    // Rebuilds an encoded string from keyTable, masking each char with its index times seedKey and the salt.
    private fun decode(salt: Char, offset: Int, length: Int): String {
        val chars = CharArray(length)
        for (index in 0 until length) {
            // index * seedKey is a Long; toInt().toChar() keeps only the low 16 bits of the
            // result.
            chars[index] = (keyTable[offset + index].code.toLong() xor (index * seedKey) xor salt.code.toLong())
                .toInt().toChar()
        }
        return String(chars)
    }
}
