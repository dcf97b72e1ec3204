/*
 * Carries a user id, a transaction id and a result string, with Gson names matching the property
 * names. `userId` is the only nullable field. Equality and hashing cover all three fields.
 * `toString` joins the field values with separator strings rebuilt by the companion's `decode`.
 */
package app.payment

import com.google.gson.annotations.SerializedName

class SpanPayload(
    @SerializedName("userId") private var userId: Int?,
    @SerializedName("transactionId") private val transactionId: Int,
    @SerializedName("result") private val result: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpanPayload) return false
        if (userId != other.userId) return false
        if (transactionId != other.transactionId) return false
        return result == other.result
    }

    override fun hashCode(): Int {
        // A null `userId` counts as 0. With transactionId 5 this gives 0·31+5 = 5, and then 5·31
        // plus the result's hash.
        var hash = userId?.hashCode() ?: 0
        hash = hash * 31 + transactionId.hashCode()
        return hash * 31 + result.hashCode()
    }

    override fun toString(): String {
        return "${decode(null,null,127,"").intern()}$userId${decode(null,null,127,"").intern()}$transactionId${decode(null,null,127,"").intern()}$result"
    }

    companion object {
        private val charTable = charArrayOf()
        /**
         * These flags choose the source that `decode` reads. They start true and are not changed
         * anywhere in this class.
         */
        private var useBytes = true
        private var useChars = true
        private var shiftKey = 113

        // Maps each code, read back to front, through the character table and subtracts the shift
        private fun decode(str: String?, myConst: IntArray?, myConst2: Int, myConst3: String): String {
            val bytes = (myConst3 as java.lang.String).getBytes("")
            val chars = str?.toCharArray()
            // Reads the bytes of `myConst3` from last to first. Each byte plus `myConst2` indexes
            // `charTable`, and `shiftKey` is subtracted from the character found there.
            if (useBytes) {
                val length = bytes.size
                return CharArray(length) { index -> (charTable[bytes[length - 1 - index] + myConst2].code - shiftKey).toChar() }
                    .concatToString()
            }
            // Used only when `useBytes` is false. Reads the characters of `str` from last to
            // first, subtracting `myConst2` from each code before the table lookup.
            if (useChars) {
                val length = chars!!.size
                return CharArray(length) { index -> (charTable[chars[length - 1 - index].code - myConst2].code - shiftKey).toChar() }
                    .concatToString()
            }
            // The fallback uses the integers in `myConst` the same way as the character path.
            val length = myConst!!.size
            return CharArray(length) { index -> (charTable[myConst[length - 1 - index] - myConst2].code - shiftKey).toChar() }
                .concatToString()
        }
    }
}
