/*
 * Supplies function objects and animations that work on views found by resource id through
 * findView: a back-press handler, a reload routed to the companion's refresh, an animated-icon
 * restarter and a cross-fade between a layout and an image.
 */
package app.ui

import android.graphics.drawable.Animatable
import android.graphics.drawable.Animatable2
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class FragmentAnimator {

    companion object {
        fun refresh(obj: FragmentAnimator) {
        }
    }

    /**
     * One-argument function object that hands each OnBackPressedCallback it receives to
     * checkCallback.
     */
    object BackPressedCallbackHandler : Lambda<Unit>(1), Function1<OnBackPressedCallback, Unit> {
        override fun invoke(p1: OnBackPressedCallback) {
            checkCallback(p1)
        }

        fun checkCallback(pCallback: OnBackPressedCallback) {

        }
    }

    fun findView(pResId: Int): View? {
        return null
    }

    /**
     * Captures the animator, so invoking it passes that same instance to the companion's refresh.
     */
    class ReloadAction(private val obj: FragmentAnimator) : Lambda<Unit>(0), Function0<Unit> {
        override fun invoke() {
            reload()
        }

        fun reload() {
            FragmentAnimator.refresh(obj)
        }
    }

    // Restarts the icon's animated drawable whenever its animation ends.
    class DrawableEndCallback(private val obj: FragmentAnimator) : Animatable2.AnimationCallback() {
        override fun onAnimationEnd(pDrawable: Drawable?) {
            // The icon is looked up again on each end event; a null view or a drawable that is not
            // Animatable skips the restart.
            val mDrawable = ((obj.findView(ResourceIds2.Ids.iconId)) as ImageView?)?.drawable
            if (mDrawable is Animatable) {
                (mDrawable as Animatable).start()
            }
        }
    }

    // Fades the layout in while fading the image out.
    class FadeAnimation(private val obj: FragmentAnimator) : Animation() {
        /**
         * The two alphas always sum to 1; at time 0.25 the layout is at 0.25 and the image at
         * 0.75.
         */
        override fun applyTransformation(pInterpolatedTime: Float, pT: Transformation?) {
            (obj.findView(ResourceIds2.Ids.layoutId) as ConstraintLayout?)?.alpha = pInterpolatedTime
            (obj.findView(ResourceIds2.Ids.imageId) as ImageView?)?.alpha = 1f - pInterpolatedTime
        }
    }
}
