/*
 * Animation listener whose end callback passes false to FragmentAnimator.setAnimating for the held
 * animator, while the start and repeat callbacks only advance the class-wide counters. After that
 * call, onAnimationEnd throws NullPointerException when counter + 7 is even, so by then the flag
 * change has already been made.
 */
package app.ui

import android.view.animation.Animation

/**
 * Clears the animator's running flag when the animation ends.
 */
class FragmentAnimatorEndListener internal constructor(private val animator: FragmentAnimator) :
    Animation.AnimationListener {

    @Suppress("EmptyMethod")
    override fun onAnimationRepeat(animation: Animation?) {
        val current = nextCounter
        val low = current and 53
        val sum = low - ((current xor 53) or low).inv() - 1
        counter = sum % 128
    }

    override fun onAnimationStart(animation: Animation?) {
        val current = nextCounter
        val sum = (current xor 125) + ((current and 125) shl 1)
        counter = sum % 128
    }

    override fun onAnimationEnd(animation: Animation?) {
        val start = counter
        val shifted = ((start or 18) shl 1) - (start xor 18)
        // shifted is start + 18, and entry is shifted - 1, i.e. start + 17.
        val entry = shifted.inv() + ((shifted and 0.inv()) shl 1)
        nextCounter = entry % 128
        FragmentAnimator.setAnimating(animator, false)
        val current = counter
        val sum = (current xor 7) + ((current and 7) shl 1)
        nextCounter = sum % 128
        if (sum % 2 == 0) {
            throw NullPointerException()
        }
    }

    companion object {
        private var counter: Int = 0
        private var nextCounter: Int = 1
    }
}
