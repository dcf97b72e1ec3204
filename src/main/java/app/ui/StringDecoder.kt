/*
 * Function object that maps a nullable string to text. Non-empty input is returned in double
 * quotes. Null or empty input instead yields text rebuilt from a fixed char table by shiftChars,
 * which offsets each char, rotates left and may reverse.
 */
package app.ui

import android.text.TextUtils
import android.view.ViewConfiguration
import android.view.WindowManager

internal object StringDecoder : (Any?) -> Any? {

    /**
     * Subtracted from every char in shiftChars and set once, by initKey during init.
     */
    private var key: Int = 0

    init {
        initKey()
    }

    override fun invoke(arg: Any?): Any? {
        // A null argument passes this nullable cast and takes the empty-input path.
        val decoded = decodeString(arg as String?)
        return decoded
    }

    fun decodeString(cipher: String?): CharSequence {

        if (cipher.isNullOrEmpty()) {
            val reverse: Boolean = WindowManager.LayoutParams.mayUseInputMethod(0)
            val chars: CharArray = charArrayOf('\uffef', '\u000e', '\ufffc', '\u001b', '\uffef')
            // shiftChars indexes chars up to length, so this must not exceed five.
            val length: Int = 5 + (ViewConfiguration.getKeyRepeatTimeout() shr 16)
            val offset: Int = 220 - TextUtils.indexOf("", "", 0, 0)
            val shift: Int = 5 - (ViewConfiguration.getDoubleTapTimeout() shr 16)

            // intern returns the pooled canonical instance shared by equal strings.
            return shiftChars(reverse, chars, length, offset, shift).intern()
        }

        return "\"$cipher\""
    }

    private fun shiftChars(
        reverse: Boolean,
        chars: CharArray,
        length: Int,
        offset: Int,
        shift: Int,
    ): String {

        var result = CharArray(length)

        for (i in 0 until length) {
            // Char plus or minus an Int wraps around within the 16-bit char range.
            result[i] = chars[i] + offset
            val c: Char = result[i]
            result[i] = c - key
        }

        // rotate left by `shift` positions
        if (shift > 0) {
            val copy: CharArray = result.copyOf(length)
            // With length 5 and shift 2, startIndex is 3: old slots 0 and 1 land at 3 and 4, and
            // old slots 2 to 4 land at 0 to 2.
            val startIndex: Int = length - shift
            copy.copyInto(
                destination = result,
                destinationOffset = startIndex,
                startIndex = 0,
                endIndex = shift,
            )
            copy.copyInto(
                destination = result,
                destinationOffset = 0,
                startIndex = shift,
                endIndex = shift + startIndex,
            )
        }

        // Reversal works on the already rotated array.
        if (reverse) {
            val reversed = CharArray(length)

            for (i in 0 until length) {
                reversed[i] = result[length - i - 1]
            }

            result = reversed
        }
        return String(result)
    }

    private fun initKey() {
        this.key = 169
    }
}
