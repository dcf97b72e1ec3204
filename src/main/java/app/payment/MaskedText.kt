/*
 * Wraps a value for logging with two renderings: full() returns its plain string, and sanitized()
 * adds a prefix built by decode. decode reads its input back to front and maps each element
 * through TABLE minus SHIFT, and the companion flags pick which input form it reads.
 */
package app.payment

import android.telephony.PhoneNumberUtils

class MaskedText(value: Any) : LogParam {
    private val value: Any = value

    override fun full(): String {
        return value.toString()
    }

    // Prefixes the value with a decoded string
    override fun sanitized(): String {
        // The value from toaFromString, minus 2, becomes decode's offset.
        val telephonyTypeAllocationCode: Int =
            PhoneNumberUtils.toaFromString("")

        return decode(
            null,
            null,
            telephonyTypeAllocationCode - 2,
            ""
        ) + value;
    }

    // Reads the indices back to front and maps each one through the table
    private fun decode(
        chars: String?,
        codes: IntArray?,
        offset: Int,
        encoded: String?
    ): String {
        val bytes = encoded?.toByteArray(charset("ISO-8859-1"))
        val source = chars?.toCharArray()
        // decodeFromBytes is a constant true, so this branch always runs and the later branches
        // are not reached.
        if (decodeFromBytes) {
            val length = bytes!!.size
            val result = CharArray(length)
            for (index in 0 until length) {
                // Output position i takes the byte at length-1-i, so with length 3, index 0 reads
                // bytes[2]. Bytes are signed, so values above 127 arrive negative before offset is
                // added.
                result[index] =
                    (TABLE[bytes[(length - 1) - index] + offset].code - SHIFT).toChar()
            }
            return String(result)
        }
        if (!decodeFromChars) {
            val length = codes!!.size
            val result = CharArray(length)
            for (index in 0 until length) {
                result[index] =
                    (TABLE[codes[(length - 1) - index] - offset].code - SHIFT).toChar()
            }
            return String(result)
        }
        val length = source!!.size
        val result = CharArray(length)
        for (index in 0 until length) {
            result[index] =
                (TABLE[source[(length - 1) - index].code - offset].code - SHIFT).toChar()
        }
        return String(result)
    }

    companion object {
        private val TABLE = charArrayOf()
        private val decodeFromBytes = true
        private val decodeFromChars = true
        private const val SHIFT = 296
    }
}
