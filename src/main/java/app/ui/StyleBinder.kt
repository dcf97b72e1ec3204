/*
 * Turns an authentication session into an Item and hands it to the session tracker. Because the
 * class is a function of AuthSession, invoking it fills an Item from the user's fields, token and
 * role label plus the fixed name and value, and emits it under the repository's source.
 */
package app.ui

class StyleBinder(
    private val sessionTracker: SessionTracker,
    private val repository: AuthRepository,
    private val name: String,
    private val value: String
) : (AuthSession) -> Unit {

    private fun publishItem(session: AuthSession) {

        // Arguments are positional, so reordering them changes which Item field receives each
        // value.
        val item = Item(

                session.user.id,
                session.user.givenName,
                session.user.lastName,

                name,
                session.token,
                value,

                session.role.label,

                session.user.merchants.joinToString(separator = decode(intArrayOf(-62728854, 1699670675), 1)) { it.value.toString() }
        )
        sessionTracker.emitValue(AuthRepository.getSource(repository), item)
    }

    override fun invoke(session: AuthSession) {

        publishItem(session)
    }

    companion object {

        // Key table of the string cipher (placeholder)
        private val STRING_KEY = IntArray(18)

        // Splits each pair of ints into four chars, deciphers them in place and keeps the first `length` chars
        private fun decode(data: IntArray, length: Int): String {
            val block = CharArray(4)
            val out = CharArray(data.size shl 1)
            // Works on a copy, so STRING_KEY itself is never handed to the cipher.
            val key = STRING_KEY.clone()
            var i = 0
            while (i < data.size) {
                block[0] = (data[i] shr 16).toChar()
                block[1] = data[i].toChar()
                block[2] = (data[i + 1] shr 16).toChar()
                block[3] = data[i + 1].toChar()
                CharCipher.process(block, key, false)
                // Each int pair yields four chars, so the pair at index i fills out from 2*i; for
                // example, i = 2 writes out[4] to out[7].
                val j = i shl 1
                out[j] = block[0]
                out[j + 1] = block[1]
                out[j + 2] = block[2]
                out[j + 3] = block[3]
                i += 2
            }
            return String(out, 0, length)
        }
    }
}
