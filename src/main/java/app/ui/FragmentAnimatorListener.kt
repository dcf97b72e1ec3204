/*
 * Animation listener that passes false to FragmentAnimator.setAnimating when its animation ends,
 * while every callback also advances a class-wide counter pair. onAnimationStart throws
 * NullPointerException when nextCounter + 95 is odd, and onAnimationRepeat throws it when counter
 * + 89 is even, so with fresh counters (1 and 0) neither one throws.
 */
package app.ui

import android.view.animation.Animation

class FragmentAnimatorListener internal constructor(private val animator: FragmentAnimator) :
    Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation?) {
        val current = nextCounter
        val doubled = (current or 51) shl 1
        val negated = -((current.inv() and 51) or (current and 51.inv()))
        // (d and n) + (n or d) equals d + n, which is current + 51.
        val sum = (doubled and negated) + (negated or doubled)
        counter = sum % 128
        FragmentAnimator.setAnimating(animator, false)
    }

    override fun onAnimationRepeat(animation: Animation?) {
        val current = counter
        // 2(c or 90) - (c xor 90) is c + 90, so the sum is c + 89.
        val sum = ((current or 90) shl 1) - (current xor 90) - 1
        nextCounter = sum % 128
        if (sum % 2 == 0) {
            throw NullPointerException()
        }
    }

    override fun onAnimationStart(animation: Animation?) {
        val current = nextCounter
        val low = current and 95
        val high = (current xor 95) or low
        val sum = (low xor high) + ((high and low) shl 1)
        counter = sum % 128
        if (sum % 2 != 0) {
            throw NullPointerException()
        }
    }

    companion object {
        private var counter: Int = 0
        private var nextCounter: Int = 1
    }
}
