/*
 * Holds an error payload that Gson fills from the JSON keys errorType, errorMessage and message,
 * each an empty string by default. Callers read the fields through getters or take a single
 * display text from getDisplayMessage. Labeled3 is implemented by getName and getLabel, which
 * build text from decodeText output joined with the fields. Equality and hashing cover all three
 * fields.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class ApiError(
    @SerializedName("errorType") private val errorType: String = "",
    @SerializedName("errorMessage") private val errorMessage: String = "",
    @SerializedName("message") private val message: String = ""
) : Labeled3 {
    fun getErrorType() = errorType
    fun getMessage() = message
    fun getErrorMessage() = errorMessage

    fun getRawErrorMessage(): String = errorMessage

    /**
     * Falls back to message only when errorMessage is exactly empty, so a whitespace-only
     * errorMessage such as " " is still returned.
     */
    fun getDisplayMessage(): String = when {
        errorMessage != "" -> errorMessage
        else -> message
    }

    fun getRawMessage(): String = message

    fun getRawErrorType(): String = errorType

    override fun getName(): String = toString()

    override fun getLabel(): String = decodeText(charArrayOf()) + errorType

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiError) return false

        if (errorType != other.errorType) return false
        if (errorMessage != other.errorMessage) return false
        if (message != other.message) return false

        return true
    }

    /**
     * Mixes the fields in the same order equals compares them, so equal errors hash alike.
     */
    override fun hashCode(): Int {
        var result = errorType.hashCode()
        result = 31 * result + errorMessage.hashCode()
        result = 31 * result + message.hashCode()
        return result
    }

    /**
     * Appends the three fields in declaration order, each after a decoded prefix, then closes with
     * ')'.
     */
    override fun toString(): String = buildString {
        append(decodeText(charArrayOf()))
        append(errorType)
        append(decodeText(charArrayOf()))
        append(errorMessage)
        append(decodeText(charArrayOf()))
        append(message)
        append(')')
    }

    companion object {
        private const val cipherKey: Long = 5880302503312279378L

        // The first char is the seed; each following char is xored with (index * seed), then with the key.
        private fun decodeText(cs: CharArray): String {
            // The array must hold at least one char, because the seed is read from index 0.
            val c = cs[0]
            return String(
                cs.copyOfRange(1, cs.size).mapIndexed { index, ch -> ((ch.code xor ((index + 1) * c.code)).toLong() xor cipherKey).toInt().toChar() }.toCharArray()
            )
        }
    }
}
