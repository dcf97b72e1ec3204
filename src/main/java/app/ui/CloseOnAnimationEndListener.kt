package app.ui

import android.view.animation.Animation

/**
 * Closes the view when the animation ends.
 *
 * @property cardReader the [CardReaderController] fragment to close.
 */
class CloseOnAnimationEndListener(
    private val cardReader: CardReaderController
) : Animation.AnimationListener {
    /**
     * Sets the host activity to not-busy and marks the view as closing.
     */
    override fun onAnimationEnd(animation: Animation?) {
        val hostActivity = FragmentUtils.findHost(cardReader) as HostActivity?
        hostActivity?.setBusy(false)
        cardReader.isClosing = true
    }

    override fun onAnimationStart(animation: Animation?) {}
    override fun onAnimationRepeat(animation: Animation?) {}
}
