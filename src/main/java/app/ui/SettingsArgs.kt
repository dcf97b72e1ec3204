/*
 * Carries one boolean navigation argument, writing it into a Bundle and reading it back under a
 * key that is built at runtime from encoded characters. fromBundle uses true when the key is
 * absent, which matches the constructor default.
 */
package app.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class SettingsArgs(
    val fromSettings: Boolean = true
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean(decodeString(charArrayOf()), fromSettings)
        return result
    }

    companion object {
        private var xorKey: Long = 0L

        /**
         * The companion init sets xorKey before any decode can run, since decodeString depends on
         * it.
         */
        init {
            initXorKey()
        }

        private fun initXorKey() {
            xorKey = -6658244475516106767L
        }

        // The first char is the per-string key; the rest is the encoded text.
        private fun decodeString(cs: CharArray): String {
            val key = cs[0]
            val result = CharArray(cs.size - 1)

            for (i in 1 until cs.size) {
                // Each source char is XORed with its index times the first char, then with xorKey,
                // and toChar keeps the low 16 bits.
                result[i - 1] = ((cs[i].code xor (i * key.code)).toLong() xor xorKey).toInt().toChar()
            }
            return String(result)
        }

        private var table = charArrayOf()

        private var mask = -4758572406595933482L

        private fun decodeChars(salt: Char, offset: Int, size: Int): String {
            val result = CharArray(size)
            for (i in 0 until size) {
                // Each char from table at offset plus i is XORed with i times mask and with salt,
                // then cut to 16 bits.
                result[i] = (table[offset + i].code.toLong() xor (i * mask) xor salt.code.toLong()).toInt().toChar()
            }
            return String(result)
        }

        /**
         * @return a [SettingsArgs] created from a bundle.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): SettingsArgs {
            // Setting the class loader first makes the bundle unparcel its contents with this
            // class's loader.
            bundle.classLoader = SettingsArgs::class.java.classLoader
            val result =
                    SettingsArgs(
                    if (bundle.containsKey(decodeChars('\uc9ca', 6, 12))) {
                        bundle.getBoolean(decodeChars('\uc9ca', 6, 12))
                    } else {
                        true
                    }
            )

            return result
        }
    }
}
