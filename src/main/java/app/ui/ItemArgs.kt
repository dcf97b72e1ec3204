/*
 * ItemArgs converts five navigation arguments to and from an Android Bundle: an optional NavRoute
 * payload plus level, active, index and size. fromBundle reads each key only if the bundle
 * contains it and otherwise uses the constructor default, while toBundle writes every field. No
 * key or label text is stored as a literal. Each one is rebuilt at call time by decodeText,
 * decodeKey or decodeIndexedKey from tables and constants in the companion object, so changing any
 * of them changes every key.
 */
package app.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

/**
 * A value of -1 or false is what fromBundle returns when the matching key is absent.
 */
data class ItemArgs(
    val payload: NavRoute? = null,
    val level: Int = -1,
    val active: Boolean = false,
    val index: Int = -1,
    val size: Int = -1
): NavArgs {

    companion object Factory {

        // Encoded key table, read through decodeKey
        private val keyChars = charArrayOf()
        /**
         * decodeKey multiplies this by each character's position, so every position gets a
         * different XOR term, and position 0 uses the mask character alone.
         */
        private const val keyMask = -8916406444731407584L

        // Encoded tables, read backwards through decodeIndexedKey
        private const val tableBase = -1998262720
        private val byteTable: ByteArray? = byteArrayOf()
        /**
         * This is read only when byteTable is null.
         */
        private val shortTable: ShortArray? = null
        private const val tableBias = 71
        private const val charBias = -1694629379

        /**
         * The first character is the step, and each later character i is XORed with seed.toInt()
         * xor (i * step), so the result is one character shorter than the input. For example, with
         * a step code of 2 at i = 3, the key is seed.toInt() xor 6.
         */
        private fun decodeText(coded: CharArray): String {
            val step = coded[0]
            val decoded = CharArray(coded.size - 1)
            var i = 1
            while (i < coded.size) {
                val c = step.code
                val p = i * c
                val key = seed.toInt() xor p
                val ch = coded[i]
                val inner = ((ch.code) xor key).toLong()
                decoded[i - 1] = inner.toInt().toChar()
                i += 1
            }
            return String(decoded)
        }

        /**
         * The offsets that callers pass are consecutive (0, 7, 14, 32, 41, 73, 83, 104), so
         * keyChars is read as adjacent slices, and offset + length must stay within its size.
         */
        private fun decodeKey(mask: Char, offset: Int, length: Int): String {
            val chars = CharArray(length)
            for (j in 0 until length) {
                // Long overflow in j * keyMask wraps, and toInt().toChar() keeps only the low 16
                // bits.
                chars[j] = (keyChars[offset + j].code.toLong() xor (j * keyMask) xor mask.code.toLong()).toInt().toChar()
            }
            return String(chars)
        }

        private fun decodeIndexedKey(first: Int, offset: Int, add: Short, lengthHint: Int, mask: Byte): String {
            val builder = StringBuilder()
            // Both callers pass a hint of -72, and adding the bias of 71 gives -1, so the length
            // always comes from the table.
            var length = lengthHint + tableBias
            // A hint of -1 means the length is stored in the table itself
            val fromTable = length == -1
            if (fromTable) {
                val bytes = byteTable
                length = if (bytes != null) {
                    (bytes[tableBase + offset] + tableBias).toByte().toInt()
                } else {
                    (shortTable!![tableBase + offset] + tableBias).toShort().toInt()
                }
            }
            if (length > 0) {
                // The read starts at the last entry and moves backwards. With a table length of 5,
                // pos starts at tableBase + offset + 4 and stops at + 1, so the length slot itself
                // is never read.
                var pos = offset + length - 2 + tableBase + (if (fromTable) 1 else 0)
                var c = (first + charBias).toChar()
                builder.append(c)
                for (j in 1 until length) {
                    val bytes = byteTable
                    val step = if (bytes != null) {
                        (bytes[pos] + add).toByte().toInt()
                    } else {
                        (shortTable!![pos] + add).toShort().toInt()
                    }
                    pos--
                    c = (c.code + (step xor mask.toInt())).toChar()
                    builder.append(c)
                }
            }
            return builder.toString()
        }

        /**
         * Every decodeText call reads this value.
         */
        private var seed: Long = -6168794314580904883L

        @JvmStatic fun fromBundle(bundle: Bundle): ItemArgs {
            // Setting the class loader first lets the bundle unmarshal a NavRoute stored as a
            // custom Parcelable or Serializable.
            bundle.classLoader = ItemArgs::class.java.classLoader
            val payload: NavRoute?

            val key0 = decodeText(charArrayOf())
            if (bundle.containsKey(key0)) {
                // A Bundle cannot hold a NavRoute that is neither Parcelable nor Serializable, so
                // that case throws instead of reading.
                if (!Parcelable::class.java.isAssignableFrom(NavRoute::class.java) &&
                    !Serializable::class.java.isAssignableFrom(NavRoute::class.java)
                ) {
                    throw UnsupportedOperationException(NavRoute::class.java.name + decodeText(charArrayOf()))
                }
                payload = bundle.get(decodeText(charArrayOf())) as NavRoute?
            } else {
                payload = null
            }

            var level = if (bundle.containsKey(decodeText(charArrayOf()))) {
                bundle.getInt(decodeText(charArrayOf()))
            } else -1


            val active = if (bundle.containsKey(decodeText(charArrayOf()))) {
                bundle.getBoolean(decodeText(charArrayOf()))
            } else false


            var index = if (bundle.containsKey(decodeText(charArrayOf()))) {
                bundle.getInt(decodeText(charArrayOf()))
            } else -1


            var size = if (bundle.containsKey(decodeText(charArrayOf()))) {
                bundle.getInt(decodeText(charArrayOf()))
            } else -1

            return ItemArgs(
                payload = payload,
                level = level,
                active = active,
                index = index,
                size = size
            )
        }
    }

    fun toBundle(): Bundle {
        val b = Bundle()
        // Parcelable is checked first. If NavRoute is neither type, no payload key is written,
        // while the four primitive values are always written, defaults included.
        if (Parcelable::class.java.isAssignableFrom(NavRoute::class.java)) {
            b.putParcelable(decodeKey('\u0000', 0, 7), payload as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(NavRoute::class.java)) {
            b.putSerializable(decodeKey('\u0000', 0, 7), payload as Serializable?)
        }
        b.putInt(decodeKey('\uf2ca', 7, 7), level)
        b.putBoolean(decodeKey('\u26cb', 14, 18), active)
        b.putInt(decodeIndexedKey(1694629493, 1998262720, 50, -72, -51), index)
        b.putInt(decodeKey('\u0000', 32, 9), size)
        return b
    }

    /**
     * Each field value is preceded by its own decoded label, and the text closes with ')'.
     */
    override fun toString(): String =
        StringBuilder()
            .append(decodeKey('\u9392', 41, 32)).append(payload)
            .append(decodeKey('\u0000', 73, 10)).append(level)
            .append(decodeKey('\uf5ac', 83, 21)).append(active)
            .append(decodeIndexedKey(1694629423, 1998262728, 71, -72, -12)).append(index)
            .append(decodeKey('\u1244', 104, 12)).append(size)
            .append(')')
            .toString()
}
