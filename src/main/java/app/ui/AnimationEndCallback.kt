/*
 * Restarts the image with id K, found through NavOptions, each time an Animatable2 animation ends,
 * so that the animation loops.
 */
package app.ui

import android.graphics.drawable.Animatable
import android.graphics.drawable.Animatable2
import android.graphics.drawable.Drawable
import android.widget.ImageView

class AnimationEndCallback internal constructor(
    private val navOptions: NavOptions
) : Animatable2.AnimationCallback() {

    override fun onAnimationEnd(drawable: Drawable?) {
        val target = navOptions.findView(R.id.K) as ImageView?
        val animated = target?.drawable as? Animatable
        if (animated != null) {
            // Restart the image's animation once it has finished.
            animated.start()
        }
    }
}
