/*
 * Holds an integer role id, serialized by Gson as roleId, with equality and hashing based only on
 * that id. withRoleId copies the role, keeping the id unless a new one is given. toString writes a
 * prefix returned by decodeString, then the id and a closing parenthesis. decodeString copies a
 * slice of the shared encodedChars and applies up to four optional transforms.
 */
package app.ui

import android.view.WindowManager
import com.google.gson.annotations.SerializedName

class Role(id: Int) {
    @SerializedName("roleId")
    private val roleId: Int = id

    val roleIdChecked: Int
        get() = roleId

    operator fun component1(): Int = roleId

    fun withRoleId(id: Int = roleId): Role {
        return Role(id)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Role) {
            return false
        }
        return roleId == other.roleId
    }

    override fun hashCode(): Int {
        return roleId.hashCode()
    }

    override fun toString(): String {
        val text = buildString {
            append(
                decodeString(
                    byteArrayOf(1,1,1,1,1,1,1,1,0,1,0,0),
                    intArrayOf(),
                    WindowManager.LayoutParams.mayUseInputMethod(0)
                ).intern()
            )
            append(roleId)
            append(')')
        }
        return text
    }

    // Rebuilds an obfuscated string from a slice of encodedChars.
    private fun decodeString(
        mask: ByteArray?,
        metadata: IntArray,
        formatSelector: Boolean,
    ): String {
        // Metadata holds, in order, the start offset into encodedChars, the slice length, a value
        // subtracted from every char, and a left rotation count.
        val actualCount = metadata[0]
        val length = metadata[1]
        val transposition = metadata[2]
        val shift = metadata[3]

        var working = CharArray(length).also {
            System.arraycopy(encodedChars, actualCount, it, 0, length)
        }

        if (mask != null) {
            var accumulator = 0
            working = CharArray(length) { index ->
                val current = working[index].code
                // Each char becomes twice its code, plus one where the mask byte is 1, minus the
                // previous result, cut to 16 bits; e.g. codes 5 and 10 with mask 1,0 give 11, then
                // 9.
                accumulator = (if (mask[index].toInt() == 1) {
                    (current shl 1) + 1 - accumulator
                } else {
                    (current shl 1) - accumulator
                }).toChar().code
                accumulator.toChar()
            }
        }

        if (shift > 0) {
            val snapshot = CharArray(length)
            System.arraycopy(working, 0, snapshot, 0, length)
            // Rotates left by shift: with length 5 and shift 2, abcde becomes cdeab.
            val splitIndex = length - shift
            System.arraycopy(snapshot, 0, working, splitIndex, shift)
            System.arraycopy(snapshot, shift, working, 0, splitIndex)
        }

        if (formatSelector) {
            working = CharArray(length) { index ->
                working[length - index - 1]
            }
        }

        if (transposition > 0) {
            for (index in 0 until length) {
                working[index] = (working[index].code - metadata[2]).toChar()
            }
        }

        return String(working)
    }

    companion object {
        private val encodedChars = charArrayOf()
    }
}
