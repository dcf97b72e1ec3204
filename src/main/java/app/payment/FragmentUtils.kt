/*
 * Holds the nullable rids, tags and additionalData fields that Gson maps by serialized name.
 * toString obtains three labels from the companion decode routine, passing each a table start, a
 * xor mask and a length computed from Android calls, and joins them with the fields before a
 * closing parenthesis. equals compares the fields in order, and hashCode folds them with 31,
 * treating null as 0.
 */
package app.payment

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.graphics.Color
import com.google.gson.annotations.SerializedName

class FragmentUtils(
    @SerializedName("rids")
    val rids: List<String>?,
    @SerializedName("tags")
    val tags: List<Response2>?,
    @SerializedName("additionalData")
    val additionalData: HashMap<String, Any>?
) {

    override fun toString(): String {
        val indexOf = TextUtils.indexOf("", '0', 0, 0)
        val low = indexOf and 1
        val firstMask = (56355 - TextUtils.indexOf("", "").inv() - 1).toChar()
        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
        val cpuSign = if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1
        // When indexOf returns -1 the start traces to 0, and the length reduces to 17 plus the CPU
        // time sign, so 18 for a positive time.
        val first = decode(
            ((indexOf xor 1 or low) shl 1) - ((indexOf or 1) and low.inv()),
            firstMask,
            17 - ((cpuSign or -1) and (cpuSign and 0.inv()).inv()) - 1
        ).intern()
        val black = Color.rgb(0, 0, 0)
        val secondMask = Color.alpha(0).toChar()
        val deadChar = -KeyEvent.getDeadChar(0, 0)
        val deadLow = deadChar and 7
        // The start reduces to 16777234 + black, which is 18 for 0xFF000000, and the length
        // reduces to deadChar + 7.
        val second = decode(
            16777234 - black.inv() - 0 - 1,
            secondMask,
            deadLow - (deadChar xor 7 or deadLow).inv() - 1
        ).intern()
        val scrollFriction = ViewConfiguration.getScrollFriction()
        val frictionSign = if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1
        val thirdMask = View.MeasureSpec.getMode(0).toChar()
        val lastIndex = -TextUtils.lastIndexOf("", '0', 0, 0)
        // Since (a xor b) + 2 * (a and b) equals a + b, the start is 24 plus the friction sign;
        // the length likewise reduces to lastIndex + 16.
        val third = decode(
            (frictionSign xor 0x18) + ((frictionSign and 0x18) shl 1),
            thirdMask,
            ((lastIndex or 0x10) shl 1) - (lastIndex xor 0x10)
        ).intern()
        return first + rids + second + tags + third + additionalData + ")"
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is FragmentUtils) return false
        return if (rids != o.rids) false else if (tags != o.tags) false else additionalData == o.additionalData
    }

    override fun hashCode(): Int {
        var result = rids?.hashCode() ?: 0
        result = 31 * result + (tags?.hashCode() ?: 0)
        result = 31 * result + (additionalData?.hashCode() ?: 0)
        return result
    }

    companion object {
        private var xorKey = 8669402036419376778L
        private var charTable = CharArray(0)

        // Each char is the table entry xored with its index times the key and with the mask.
        private fun decode(start: Int, mask: Char, length: Int): String {
            val cArr = CharArray(length)
            var i2 = 0
            while (i2 < length) {
                // The Int index times the Long key stays Long; toInt().toChar() keeps the low 16
                // bits, and index 0 leaves the entry xored only with the mask.
                cArr[i2] = (charTable[start + i2].code.toLong() xor (i2 * xorKey) xor mask.code.toLong()).toInt().toChar()
                i2++
            }
            return String(cArr)
        }
    }
}
