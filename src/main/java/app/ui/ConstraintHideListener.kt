/*
 * Hides a ConstraintLayout when an animation finishes and then tells an ActionTarget through
 * finishAction. Each of the four animator callbacks advances two counters, state and lastState,
 * which live in the companion object and so are shared by every instance. The callbacks read one
 * counter, add a constant, and store the result modulo 128 in the other; the parity of that sum
 * picks the branch that follows. Each callback also calls decodeString on a two-byte array and
 * discards the string it returns, so these calls only matter for any exception they might raise.
 */
package app.ui

import android.animation.Animator
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.constraintlayout.widget.ConstraintLayout

class ConstraintHideListener(private val layout: ConstraintLayout, private val target: ActionTarget) : Animator.AnimatorListener {
    // Builds a string from the lookup table, reading the given indices in reverse order.
    private fun decodeString(chars: CharArray?, bytes: ByteArray, ints: IntArray?, offset: Int): String {
        val table = encodedChars
        val key = shiftKey
        // useAltPath starts true, so pathMarker is 86 and the byte branch below runs; the char and
        // int branches run only when that flag is false.
        val pathMarker = if (useAltPath) 86 else 26
        var index = 0
        if (pathMarker != 26) {
            val length = bytes.size
            val result = CharArray(length)
            while (index < length) {
                // Each byte plus offset must be a valid index into encodedChars. Otherwise this
                // line throws ArrayIndexOutOfBoundsException.
                result[index] = (table[bytes[length - 1 - index] + offset].code - key).toChar()
                index++
            }
            return String(result)
        }
        if (decodeFlag) {
            val length = chars!!.size
            val result = CharArray(length)
            var position = 0
            while (position < length) {
                // Every loop pass writes state + 95 into lastState, so this branch changes the
                // shared counters as a side effect.
                val step = state + 95
                lastState = step % 128
                if (step % 2 != 0) {
                    result[position] = (table[chars[(length shl 1) % position].code + offset].code shr key).toChar()
                    position += 90
                    continue
                }
                result[position] = (table[chars[length - 1 - position].code - offset].code - key).toChar()
                position++
            }
            val decoded = String(result)
            val step = state + 41
            lastState = step % 128
            return decoded
        }
        // This branch is reached only when both flags are false, and it needs a non-null ints
        // array.
        val length = ints!!.size
        val result = CharArray(length)
        for (i3 in 0..length - 1) {
            result[i3] = (table[ints[length - 1 - i3] - offset].code - key).toChar()
        }
        return String(result)
    }

    override fun onAnimationCancel(animation: Animator) {
        val current = state
        val one = 1
        // The bit expression reduces to current + 0x75. For example, state 1 gives 118, which is
        // even, so branch is 82.
        val step = (((current xor 0x75) or (current and 0x75)) shl 1) - ((current.inv() and 0x75) or (current and 0x75.inv()))
        lastState = step % 128
        val branch = if (step % 2 != 0) 75 else 82
        var base = 127
        val bArr: ByteArray
        val shift: Int
        if (branch != 75) {
            bArr = byteArrayOf(-126, -127)
            shift = ViewConfiguration.getTouchSlop() shr 8
        } else {
            bArr = byteArrayOf(-126, -127)
            shift = ViewConfiguration.getTouchSlop() % 127
            base = 103
        }
        val raised = lastState + 110
        // This reduces to raised - 1, so state becomes (lastState + 109) % 128.
        val next = raised.inv() + ((raised and 0.inv()) shl 1)
        state = next % 128
        // An even next selects the base shl shift offset. An odd next makes the condition 0 and
        // takes the else branch.
        if ((if (next % 2 != 0) 0 else one) != 0) {
            decodeString(null, bArr, null, base shl shift)
        } else {
            val negShift = -shift
            val low = base and negShift
            val high = -(-((negShift xor base) or low))
            // The low and high terms add up to base + negShift, so the offset is base - shift.
            decodeString(null, bArr, null, (low and high) + (high or low))
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        val current = lastState
        val orMask = current or 0x5b
        val doubled = orMask shl 1
        val negated = -((current and 0x5b).inv() and orMask)
        // This is the add-with-carry form of current + 0x5b. For example, lastState 0 gives 91,
        // which is odd, so base is 127.
        val next = (doubled xor negated) + ((negated and doubled) shl 1)
        state = next % 128
        val bArr: ByteArray
        val base: Int
        val positionType: Int
        if (next % 2 != 0) {
            bArr = byteArrayOf(-126, -127)
            base = 127
            positionType = ExpandableListView.getPackedPositionType(0L)
        } else {
            bArr = byteArrayOf(-126, -127)
            base = 52
            positionType = ExpandableListView.getPackedPositionType(0L)
        }
        val negType = -positionType
        val low = base and negType
        val high = -(-(negType or base))
        // The offset reduces to base - positionType.
        decodeString(null, bArr, null, (low and high) + (high or low))
        val beforeVisibility = lastState
        // This equals lastState + 19, so an odd sum hides the layout with View.GONE (8).
        val visibilityStep = (beforeVisibility and 0x13) + (beforeVisibility or 0x13)
        state = visibilityStep % 128
        if (visibilityStep % 2 == 0) {
            layout.visibility = 106
        } else {
            layout.visibility = 8
        }
        val beforeFinish = state
        val finishStep = (beforeFinish and 0x1b) + (beforeFinish or 0x1b)
        lastState = finishStep % 128
        // The layout's visibility has already been set before the target is notified.
        target.finishAction()
        val last = lastState
        val common = last and 0x59
        val exclusive = (last or 0x59) and common.inv()
        val carry = -(-(common shl 1))
        // This leaves state at (lastState + 0x59) % 128 for the next callback.
        val sum = (exclusive xor carry) + ((exclusive and carry) shl 1)
        state = sum % 128
    }

    override fun onAnimationRepeat(animation: Animator) {
        val current = state
        val common = current and 0x79
        // This reduces to state + 0x79.
        val step = (((current xor 0x79) or common) shl 1) - ((current or 0x79) and common.inv())
        lastState = step % 128
        val bArr = byteArrayOf(-126, -127)
        val i = ViewConfiguration.getGlobalActionKeyTimeout() compareTo 0L
        // This evaluates to i + 126, where i is the compareTo result of -1, 0 or 1.
        val i2 = ((i or 126) shl 1) - (i xor 126)
        decodeString(null, bArr, null, i2)
        val last = lastState
        val lastCommon = last and 0x65
        val doubled = ((last xor 0x65) or lastCommon) shl 1
        val negated = -((last or 0x65) and lastCommon.inv())
        // This is lastState + 0x65. An even result reaches the statement below.
        val next = (doubled xor negated) + ((negated and doubled) shl 1)
        state = next % 128
        if (next % 2 == 0) {
            (null as ConstraintHideListener?)!!.hashCode()
        }
    }

    override fun onAnimationStart(animation: Animator) {
        val current = lastState
        val exclusive = (current and 0x7b.inv()) or (current.inv() and 0x7b)
        val carry = -(-((current and 0x7b) shl 1))
        // This reduces to lastState + 0x7b.
        val step = ((exclusive or carry) shl 1) - (carry xor exclusive)
        state = step % 128
        if (step % 2 == 0) {
            val bArr = byteArrayOf(-126, -127)
            val negSize = -View.resolveSizeAndState(0, 0, 1)
            // This simplifies to negSize + 1. The offset on the next line then becomes i + 46.
            val i = -((negSize or -1) and (negSize and 0.inv()).inv())
            decodeString(null, bArr, null, ((i or 0x2f) shl 1) - (i xor 0x2f) - 0 - 1)
        } else {
            val bArr = byteArrayOf(-126, -127)
            val negSize = -View.resolveSizeAndState(0, 0, 0)
            val low = negSize and 0x7f
            val doubled = ((negSize xor 0x7f) or low) shl 1
            val negated = -((negSize or 0x7f) and low.inv())
            // The offset here comes out as negSize + 127.
            decodeString(null, bArr, null, (doubled and negated) + (negated or doubled))
        }
        val latest = state
        val common = latest and 0x61
        val doubled = ((latest xor 0x61) or common) shl 1
        val negated = -((latest or 0x61) and common.inv())
        // This is state + 0x61. An odd result reaches the statement below.
        val next = (doubled xor negated) + ((negated and doubled) shl 1)
        lastState = next % 128
        if (next % 2 != 0) {
            (null as Array<Any>?)!!.size
        }
        // Adds 15 to lastState before folding it back into state.
        val last = lastState + 16 - 1
        state = last % 128
    }

    companion object {
        /**
         * This is the lookup table that decodeString indexes with each shifted byte, char or int
         * value.
         */
        private val encodedChars: CharArray = charArrayOf('\u015f', '\u011f')
        /**
         * lastState and state start at 0 and 1 and persist across every instance and callback. The
         * sequence of values therefore depends on the order in which animations run.
         */
        private var lastState: Int = 0
        private var state: Int = 1
        private var useAltPath: Boolean = true
        private var decodeFlag: Boolean = true
        /**
         * decodeString subtracts this value from each looked-up table char.
         */
        private var shiftKey: Int = 239
    }
}
