/*
 * Keeps an animated image looping by restarting it from an Animatable2 end callback tied to a
 * CardReaderController.
 */
package app.ui

import android.graphics.drawable.Animatable
import android.graphics.drawable.Animatable2
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

class AnimationEndCallback3(private val owner: CardReaderController) : Animatable2.AnimationCallback() {

    // Restarts the image's drawable once its animation has finished
    override fun onAnimationEnd(drawable: Drawable?) {
        val imageView = owner.findViewById<View?>(ResourceIds2.Ids.animatedImage) as ImageView?
        val animatable = imageView?.drawable
        if (animatable is Animatable) {
            animatable.start()
        }
    }
}
