/*
 * Listener that, once an animation finishes, switches the host's interaction off, marks the
 * controller busy and makes the status text and loading GIF fully opaque; start and repeat
 * callbacks do nothing.
 */
package app.ui

import android.view.animation.Animation
import android.widget.TextView
import pl.droidsonroids.gif.GifImageView

class AnimationEndListener(private val controller: CardReaderController) : Animation.AnimationListener {

    override fun onAnimationEnd(animation: Animation) {
        (controller.findHost() as InteractionHost?)?.setInteractive(false)
        controller.setBusy(true)

        (controller.findCachedViewById(R.id.statusText) as TextView?)?.apply { alpha = 1f }
        (controller.findCachedViewById(R.id.loadingGif) as GifImageView?)?.apply { alpha = 1f }
    }

    override fun onAnimationStart(animation: Animation?) {}
    override fun onAnimationRepeat(animation: Animation?) {}
}
