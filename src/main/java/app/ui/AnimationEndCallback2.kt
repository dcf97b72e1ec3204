/*
 * Keeps an animated drawable looping: when an Animatable2 animation ends, this callback restarts
 * whatever drawable the fragment's animationView currently holds.
 */
package app.ui

import android.graphics.drawable.Animatable
import android.graphics.drawable.Animatable2
import android.graphics.drawable.Drawable
import android.widget.ImageView

class AnimationEndCallback2(
    val posFragment: PosFragment
) : Animatable2.AnimationCallback() {
    /**
     * Ignores the passed drawable, and does nothing if the view is missing or its drawable isn't
     * Animatable.
     */
    override fun onAnimationEnd(drawable: Drawable) {
        // Restart the image's own drawable once its animation has finished.
        val imageView = posFragment.findCachedViewById(R.id.animationView) as ImageView?
        (imageView?.drawable as? Animatable)?.start()
    }
}
