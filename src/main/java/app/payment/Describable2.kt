/*
 * Declares a two-method text contract for payment objects, plus a helper object with two public
 * describe functions that both return the object's own toString. A private routine in the helper
 * builds strings one character at a time from mutable tables, offsets and bases held in the
 * helper. Those fields are shared state read on every call, so their values at call time decide
 * what the routine produces.
 */
package app.payment

interface Describable2 {

    fun full(): String

    fun sanitized(): String

    object TextHelper {

        private var offset: Int = -527116037

        private var shortTable: ShortArray? = null

        private var byteTable: ByteArray? = byteArrayOf()

        private var base: Int = 71

        private var charBase: Int = -1496055753

        /**
         * Neither full nor sanitized is used here; both describe functions defer to the
         * implementing class's toString, so they give identical text.
         */
        fun describe(u: Describable2): String {
            return u.toString()
        }

        fun describeCompact(u: Describable2): String {
            return u.toString()
        }

        // Decodes a string from the byte table, or the short table when there is none
        private fun decode(index: Int, mask: Byte, lengthDelta: Int, charDelta: Int, step: Short): String {
            val sb = StringBuilder()
            // With base 71, a lengthDelta of -72 gives -1, which selects the table lookup below.
            var length = lengthDelta + base
            var extra = 0
            // A length of -1 means the real length is stored in the table
            val lengthFromTable = length == -1
            if (lengthFromTable) {
                val bytes = byteTable
                length = if (bytes != null) {
                    (bytes[offset + index] + base).toByte().toInt()
                } else {
                    (shortTable!![offset + index] + base).toShort().toInt()
                }
            }
            // A length of zero or less skips the loop and returns an empty string.
            if (length > 0) {
                if (lengthFromTable) {
                    extra = 1
                }
                // The table is read backwards from this position, which drops by one each step,
                // and each read adds to the previous char, so characters build on each other.
                var position = index + length - 2 + offset + extra
                var c = (charDelta + charBase).toChar()
                sb.append(c)
                var i = 1
                while (i < length) {
                    val bytes = byteTable
                    if (bytes == null) {
                        // shortTable is force-unwrapped here, so a call throws when both tables
                        // are null.
                        c += (shortTable!![position] + step).toShort().toInt() xor mask.toInt()
                    } else {
                        c += (bytes[position] + step).toByte().toInt() xor mask.toInt()
                    }
                    position--
                    sb.append(c)
                    i++
                }
            }
            return sb.toString()
        }
    }
}
