/*
 * Holds an error's type, name and message, mapped by Gson from the JSON keys errorType, errorName
 * and errorMessage, and exposes them through read-only getters. Its Redactable methods give a full
 * form through toString and a sanitized form that carries only the type. The fixed text around the
 * fields is rebuilt at each call by decryptString from the companion's character table.
 */
package app.payment

import com.google.gson.annotations.SerializedName

class ErrorResponse(
    @SerializedName("errorType")
    private val errorType: String = "",
    @SerializedName("errorName")
    private val errorName: String = "",
    @SerializedName("errorMessage")
    private val errorMessage: String = ""
) : Redactable {

    val type: String get() = errorType

    val errorName1: String get() = errorName

    val errorMessage1: String get() = errorMessage

    override fun full(): String = toString()

    /**
     * Leaves out the name and message, so only the type reaches the sanitized output.
     */
    override fun sanitized(): String {
        return (decryptString(30, '\uC5C7', 17).intern() + type)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorResponse) return false
        if (this.type != other.type) return false
        if (this.errorName1 != other.errorName1) return false
        return this.errorMessage1 == other.errorMessage1
    }

    override fun hashCode(): Int {
        // Combines the same three fields that equals compares, each step multiplying by 31, so
        // equal objects hash equally.
        val hashcode = (type.hashCode() * 31 + errorName.hashCode()) * 31
        return hashcode + errorMessage1.hashCode()
    }

    override fun toString(): String {
        val type = type
        val errorName = errorName1
        val errorMessage = errorMessage1
        return (decryptString(47, '\u3837', 24).intern() + type +
            decryptString(71, '\u1AEA', 12).intern() + errorName +
            decryptString(83, '\u9A0C', 15).intern() + errorMessage + ")")
    }

    companion object {
        private var cipherChars = charArrayOf()

        private var cipherKey = 5063802174891570228L

        // Decodes an obfuscated string stored at the given offset of the shared character table.
        private fun decryptString(offset: Int, key: Char, length: Int): String {
            val chars = CharArray(length)
            for (index in 0 until length) {
                // Each output char is the table char XOR (index times cipherKey) XOR key, cut to
                // 16 bits; offset plus length must stay within cipherChars or the read throws.
                chars[index] = (cipherChars[offset + index].code.toLong() xor (index * cipherKey) xor key.code.toLong())
                    .toInt().toChar()
            }
            return String(chars)
        }
    }
}
