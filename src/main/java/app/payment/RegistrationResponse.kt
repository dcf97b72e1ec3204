/*
 * Maps a Gson registration reply holding an integer state and a nested RegistrationResponse2, and
 * offers the Redactable full and sanitized views by handing the object to Redactable.Redaction.
 * equals and hashCode cover both fields, and toString builds its labels with the private mixChars.
 */
package app.payment

import android.os.Process
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import kotlin.math.sign

class RegistrationResponse : Redactable {
    @SerializedName("registrationState")
    private val  registrationState : Int = 0

    @SerializedName(value = "registrationResponse")
    val  registrationResponse : RegistrationResponse2? = null
    override fun full():String{
        return Redactable.Redaction.format(this)
    }
    override fun sanitized():String{
        return Redactable.Redaction.formatSanitized(this)
    }
    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj !is RegistrationResponse) return false
        val that = obj
        return registrationState == that.registrationState && registrationResponse == that.registrationResponse
    }

    override fun hashCode(): Int {
        // A null nested response adds 0, so state 2 with no nested response hashes to 31*2 = 62.
        var result = registrationState.hashCode()
        result = 31 * result + (registrationResponse?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return  mixChars("", 0xc3ff7838.toInt() - Process.getGidForName(""), "", "\u0000\u0000\u0000\u0000", ((Process.getThreadPriority(0) + 0x14) shr 6).toChar()).intern() +
registrationState +
mixChars("", 0xce8d8565.toInt() - ExpandableListView.getPackedPositionForChild(0, 0).sign, "", "\u0000\u0000\u0000\u0000", (ViewConfiguration.getGlobalActionKeyTimeout().sign - 1).toChar()).intern() + registrationResponse +
                ""
    }


    companion object {
        private val seedLong: Long = 0

        private val seedInt: Int = 0

        private val seedChar: Char = '\uc82b'

        // Decodes an obfuscated string literal.
        private fun mixChars(s: String, k: Int, s1: String, s2: String, k1: Char): String {
            val j = s.toCharArray()
            // Both arrays are changed in place below and by KeyScheduler.advance, so they are
            // worked on as copies.
            val c = s1.toCharArray().clone()
            val h = s2.toCharArray().clone()
            c[0] = (k1.code xor c[0].code).toChar()
            h[2] = (h[2].code + k).toChar()
            val b = CharArray(j.size)
            for (e in j.indices) {
                // The state advances with the index before each char, so output depends on
                // position; the char is XORed with slot (e+3)%4, e.g. index 0 uses slot 3 and
                // index 1 slot 0.
                KeyScheduler.advance(c, h, e)
                b[e] = (j[e].code.toLong() xor c[(e + 3) % 4].code.toLong() xor seedLong xor seedInt.toLong() xor seedChar.code.toLong()).toInt().toChar()
            }
            return String(b)
        }
    }
}
