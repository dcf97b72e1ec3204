package app.ui

import android.view.View
import android.view.animation.Animation
import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

open class CardReaderController : Fragment() {
    private class ViewCallback(private val cardReader: CardReaderController) : Lambda<Unit>(1), (View) -> Unit {
        override fun invoke(view: View) {
            cardReader.clearSelection()
        }
    }

    private class FadeAnimationListener(private val cardReader: CardReaderController) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationRepeat(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) {
            if (cardReader.isVisible == false) return
            cardReader.setCardLocked(true)
            val key = decodeString(charArrayOf()).intern()
            val callback: () -> Unit = { showOnActivity() }
            FragmentUtils.runDelayed(key, 5L, callback)
        }

        private fun showOnActivity() {
            if (!cardReader.isVisible) return
            cardReader.activity?.runOnUiThread { start() }
        }

        private fun start() {
            cardReader.resetState(animated = false)
        }

        companion object {
            private val xorKey: Long = -6063252379170409360L

            // The first char is the seed; each following char is XORed with (index * seed) and the key.
            private fun decodeString(cs: CharArray): String {
                val c = cs[0]
                val rest = CharArray(cs.size - 1)
                for (i in 1 until cs.size) {
                    rest[i - 1] = ((cs[i].code xor (i * c.code)).toLong() xor xorKey).toInt().toChar()
                }
                return String(rest)
            }
        }
    }
}
