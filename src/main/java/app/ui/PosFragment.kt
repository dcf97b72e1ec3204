package app.ui

class PosFragment {

    private val refreshAction: () -> Unit = { refresh() }

    private val onItemSelected: (Item) -> Unit = { item ->
        currentItem = item
        if (isReady) {
            execute { proceed() }
        } else {
            // Checks again once after one second; if still not ready, marks the step as pending.
            Debouncer.debounce(decode(charArrayOf()).intern(), 1000L) {
                if (isReady) {
                    execute { proceed() }
                } else {
                    pendingProceed = true
                }
            }
        }
    }

    companion object {
        private const val KEY_0 = '\u0b71'
        private const val KEY_1 = '\u103e'
        private const val KEY_2 = '\u0fa3'
        private const val KEY_3 = '\u4f76'

        // Decrypts two chars at a time; the first decrypted char holds the string's length.
        private fun decode(chars: CharArray): String {
            val out = CharArray(chars.size)
            val block = CharArray(2)
            var i = 0
            while (i < chars.size) {
                block[0] = chars[i]
                block[1] = chars[i + 1]
                StringCipher.decryptBlock(block, KEY_0, KEY_1, KEY_2, KEY_3)
                out[i] = block[0]
                out[i + 1] = block[1]
                i += 2
            }
            return String(out, 1, out[0].code)
        }
    }
}
