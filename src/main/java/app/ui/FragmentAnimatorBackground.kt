/*
 * Sets one shared Drawable as the background of up to three views found in a Fragment's view: an
 * outer LinearLayout, a ScrollView and an inner LinearLayout, each looked up by an id from Ids.
 * invoke is the function entry point and passes the fragment to applyBackground, which skips any
 * view that is missing and skips all three when the fragment has no view. Every step rewrites the
 * two companion counters as a sum reduced modulo 128. Because a parity check on these counters can
 * throw NullPointerException, whether a call succeeds depends on the calls made before it across
 * all instances.
 */
package app.ui

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import app.ui.Ids

/**
 * Applies a background drawable to the fragment's layouts.
 */
internal class FragmentAnimatorBackground(
    private val background: Drawable
) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        val start = counter
        // Since (a and b) + (a or b) equals a + b, this is start + 3; from the initial counter 0
        // it stores 3.
        val entry = (start and 3) + (start or 3)
        nextCounter = entry % 128
        // Throws if p1 is null or is not a Fragment; the declared Any result is always Unit.
        val fragment = p1 as Fragment
        applyBackground(fragment)
        val current = counter
        val masked = current and 11
        // Reduces to current + 11: the xor part plus twice the shared bits, with the inv and the
        // trailing -1 cancelling out.
        val exit = ((current or 11) and masked.inv()) - (-(-(masked shl 1))).inv() - 1
        nextCounter = exit % 128
        return Unit
    }

    internal fun applyBackground(
        frag: Fragment
    ) {
        val first = nextCounter
        val doubled = (first or 19) shl 1
        val negated = -(first xor 19)
        // Both terms add up to first + 19, so nextCounter 3 gives 22; the parity of this sum
        // chooses how key1 is built.
        val firstSum = (doubled xor negated) + ((negated and doubled) shl 1)
        counter = firstSum % 128
        val key1: Char
        if (firstSum % 2 == 0) {
            val mask = -(-KeyEvent.getModifierMetaStateMask().toByte().toInt())
            val mixed = mask xor 16_708
            val shifted = ((mask and 16_708) or mixed) shl 1
            val negatedMixed = -mixed
            // key1 works out to the byte-truncated modifier meta-state mask plus 16708, converted
            // to a Char.
            key1 = ((shifted xor negatedMixed) + ((shifted and negatedMixed) shl 1)).toChar()
        } else {
            // The odd branch instead shifts 14165 left by that same truncated mask.
            key1 = (14_165 shl KeyEvent.getModifierMetaStateMask().toByte().toInt()).toChar()
        }

        val second = nextCounter + 85 - 1
        // (x and -1) + (x or -1) is x - 1, so the net step is nextCounter + 83.
        val secondSum = (second and 0.inv()) + (second or -1)
        counter = secondSum % 128
        val offsetAfter = TextUtils.getOffsetAfter("", 0)
        val pressShift = -(ViewConfiguration.getLongPressTimeout() shr 16)
        // Works out to 2 minus the long-press timeout shifted right by 16, so any timeout under
        // 65536 ms gives 2, the size of encodedChars.
        val length = ((pressShift or 2) shl 1) - (-(pressShift xor 2)).inv() - 1
        val third = nextCounter
        val combined = (third and 66) + (third or 66)
        // Equals combined - 1, i.e. third + 65; an odd result throws just below, before any
        // background is set.
        val thirdSum = ((combined or -1) shl 1) - combined.inv()
        counter = thirdSum % 128
        // The result is unused; the call advances the counters.
        decodeString(key1, offsetAfter, length).intern()
        val rootView = frag.view
        if (thirdSum % 2 != 0) {
            throw NullPointerException()
        }

        val outerView: View?
        if (rootView != null) {
            outerView = rootView.findViewById(Ids.outerLayout)
            val current = nextCounter
            val mixed = (current and 43.inv()) or (current.inv() and 43)
            val carry = (current and 43) shl 1
            val sum = ((mixed or carry) shl 1) - (carry xor mixed)
            counter = sum % 128
        } else {
            val current = counter
            val sum = (current and 99) + (current or 99)
            nextCounter = sum % 128
            val next = counter
            val low = next and 93
            val high = next or 93
            // counter is unchanged here, so counter + 93 replaces the value stored just above.
            val nextSum = (low xor high) + ((high and low) shl 1)
            nextCounter = nextSum % 128
            outerView = null
        }
        // A found view that is not a LinearLayout makes this cast throw ClassCastException; null
        // passes through and is skipped.
        val layout = outerView as LinearLayout?
        if (layout == null) {
            val current = counter
            val low = current and 53
            val high = (current xor 53) or low
            val sum = ((low or high) shl 1) - (high xor low)
            nextCounter = sum % 128
        } else {
            layout.background = background
            val current = nextCounter
            val low = current and 79
            // Reduces to current + 79.
            val sum = (((current xor 79) or low) shl 1) - (-((current or 79) and low.inv())).inv() - 1
            counter = sum % 128
        }

        val scrollParent = frag.view
        val scrollCandidate: View?
        if (scrollParent != null) {
            scrollCandidate = scrollParent.findViewById(Ids.scrollContainer)
            val current = counter
            val sum = (current and 3) + (current or 3)
            nextCounter = sum % 128
        } else {
            val step = nextCounter + 51
            counter = step % 128
            val nextStep = counter + 71
            nextCounter = nextStep % 128
            scrollCandidate = null
        }
        val scrollView = scrollCandidate as ScrollView?
        val partA: Int
        val partB: Int
        if (scrollView == null) {
            val current = nextCounter + 117 - 1
            partA = current.inv()
            partB = current and 0.inv()
        } else {
            scrollView.background = background
            val current = nextCounter
            partA = current xor 25
            partB = current and 25
        }
        // Without a ScrollView, partA is -current - 1 and partB is current, so the sum is
        // nextCounter + 115; with one, it is nextCounter + 25.
        val scrollSum = partA + (partB shl 1)
        counter = scrollSum % 128

        val innerParent = frag.view
        var innerView: View? = null
        if (innerParent == null) {
            val step = nextCounter + 94 - 1
            counter = step % 128
            val current = counter
            val sum = ((current and 83.inv()) or (current.inv() and 83)) + ((current and 83) shl 1)
            nextCounter = sum % 128
        } else {
            innerView = innerParent.findViewById(Ids.innerLayout)
            val current = counter
            val mixed = current xor 33
            val sum = (((current and 33) or mixed) shl 1) - mixed
            nextCounter = sum % 128
        }
        val innerLayout = innerView as LinearLayout?
        if (innerLayout == null) {
            val current = counter
            val sum = ((current or 43) shl 1) - (current xor 43)
            nextCounter = sum % 128
        } else {
            innerLayout.background = background
            // Net step is nextCounter + 87.
            val step = nextCounter + 89 - 1 - 0 - 1
            counter = step % 128
        }
        val last = counter
        val lastSum = (last and 17) + (last or 17)
        // Last write of nextCounter, which the next applyBackground call reads first.
        nextCounter = lastSum % 128
    }

    /**
     * Builds count chars, each encodedChars[offset + i] xor i * key2 xor key1 with the low 16 bits
     * kept by toChar; at i = 0 the key2 term is 0. A count of 0 gives an empty string, a negative
     * count fails in CharArray, and offset + count past the array end throws
     * ArrayIndexOutOfBoundsException. It also writes nextCounter once and counter on every pass.
     */
    private fun decodeString(
        key1: Char,
        offset: Int,
        count: Int
    ): String {
        val step = counter + 115
        nextCounter = step % 128
        val strChars = CharArray(count)
        for (i in 0 until count) {
            val key4 = i * key2
            strChars[i] =
                (encodedChars[offset + i].code.toLong() xor key4 xor key1.code.toLong()).toInt().toChar()
            val next = nextCounter + 119
            counter = next % 128
        }
        return String(strChars)
    }

    companion object {
        /**
         * Shared by all instances in the process; each write reduces a sum modulo 128.
         */
        private var counter: Int = 0
        private var nextCounter: Int = 1

        @Suppress("PrivatePropertyName", "I18N_HARDCODED_STRING")
        private val encodedChars = charArrayOf('\u412a', '\u47fa')

        private val key2: Long = 5_089_162_477_927_073_485L
    }
}
