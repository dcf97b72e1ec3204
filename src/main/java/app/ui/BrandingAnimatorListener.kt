/*
 * Ends a branding animation by silencing the sensory view, chaining a second animation handled by
 * ViewCompletionHandler, and posting a StartPlayerTask through FragmentUtils.runDelayed. The
 * companion's hideAndCheck either waits and sets the target's flag or hides the view and resets
 * flags.
 */
package app.ui

import android.animation.Animator
import android.view.View
import com.pelvinex.kotlin.SensoryBrandingView

/**
 * Mutes the branding view once its animation ends, starts the follow-up animation
 * and schedules the next step after a short delay.
 */
class BrandingAnimatorListener internal constructor(private val sensoryView: SensoryBrandingView, private val actionTarget: ActionTarget, private val anchorView: View) : Animator.AnimatorListener {
    /**
     * Sound is switched off before the follow-up animation starts, and the player task runs 220 ms
     * later.
     */
    public override fun onAnimationEnd(animation: Animator) {
        sensoryView.setSoundEnabled(false)
        sensoryView.animate(ViewCompletionHandler(actionTarget, anchorView))
        FragmentUtils.runDelayed(decodeString(charArrayOf()).intern(), 220L, StartPlayerTask(actionTarget))
    }

    /**
     * Only the end event drives the sequence; cancel, repeat and start do nothing.
     */
    public override fun onAnimationCancel(animation: Animator) {
    }

    public override fun onAnimationRepeat(animation: Animator) {
    }

    public override fun onAnimationStart(animation: Animator) {
    }

    companion object {
        private const val KEY_0 = '\uf2d2'
        private const val KEY_1 = '\udc78'
        private const val KEY_2 = '\ue07a'
        private const val KEY_3 = '\u0cee'

        @JvmStatic
        fun hideAndCheck(actionTarget: ActionTarget, view: View, error: Error?) {
            hideView(actionTarget, view, error)
        }

        private fun hideView(actionTarget: ActionTarget, view: View, error: Error?) {
            // A ready target blocks the calling thread for 500 ms before its flag is set;
            // otherwise the view becomes INVISIBLE (4).
            if (actionTarget.isReady()) {
                Thread.sleep(500)
                actionTarget.setFlag(true)
            } else {
                view.setVisibility(4)
                actionTarget.resetFlags()
            }
        }

        // Decrypts the encoded characters pair by pair; the first decoded char holds the length.
        private fun decodeString(encoded: CharArray): String {
            val decoded = CharArray(encoded.size)
            val pair = CharArray(2)
            var index = 0
            // Each pass decrypts one pair in place with the four keys and writes both chars back
            // at the same positions.
            while (index < encoded.size) {
                pair[0] = encoded[index]
                val next = index + 1
                pair[1] = encoded[next]
                CharPairCipher.decrypt(pair, KEY_0, KEY_1, KEY_2, KEY_3)
                decoded[index] = pair[0]
                decoded[next] = pair[1]
                index += 2
            }
            // The result skips the length char, so it holds at most size minus one characters.
            return String(decoded, 1, decoded[0].code)
        }
    }
}
