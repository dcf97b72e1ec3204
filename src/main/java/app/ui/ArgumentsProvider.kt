/*
 * Supplies a fragment's arguments Bundle through a zero-argument function, so callers can invoke
 * the provider directly. When the fragment has no arguments, it throws IllegalStateException with
 * a message that places the fragment's toString between two strings decoded from byte arrays.
 */
package app.ui

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.Fragment

class ArgumentsProvider(private val fragment: Fragment) : () -> Bundle{
    private val table = charArrayOf('å','đ','Ā','Ć','Č','Ą','č','ē','¿','ć','Ē','Ĕ','ċ')
    private val offset = 159

    override fun invoke(): Bundle {
        return arguments()
    }

    // Decodes an obfuscated string through the lookup table, reading the bytes in reverse.
    private fun decode(bytes: ByteArray, shift: Int): String {
        // The output has one character per input byte, and the bytes are read from last to first,
        // so output position i comes from byte size-1-i.
        val decoded = CharArray(bytes.size)
        for (i in bytes.indices) {
            decoded[i] = table[bytes[bytes.size - 1 - i] + shift] - offset
        }
        return String(decoded)
    }

    fun arguments(): Bundle {
        // The Elvis operator returns the Bundle when it is set, and only a null Bundle reaches the
        // throw.
        return fragment.arguments
            ?: throw IllegalStateException(decode(byteArrayOf(-119, -120, -121, -122, -123, -124, -125, -126, -127), 127 - Drawable.resolveOpacity(0, 0)).intern() + fragment.toString() + decode(byteArrayOf(-117, -120, -121, -122, -123, -116, -124, -126, -125, -119, -115, -115, -116, -121, -119, -117, -125, -118, -119), TextUtils.getCapsMode("", 0, 0) + 127).intern()
            )
    }
}
