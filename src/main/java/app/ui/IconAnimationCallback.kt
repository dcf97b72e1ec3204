package app.ui

import android.graphics.drawable.Animatable
import android.graphics.drawable.Animatable2
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.cysafen.cbp.sps.app.R

/**
 * Callback receiving animation end events to loop logout icon animation.
 *
 * The logout animation restarts itself at the end of each cycle,
 * creating a continuous visual effect until logout completion.
 * The animation is only restarted while the activity is not leaving for the splash screen.
 *
 */

class IconAnimationCallback(private val logoutActivity: LogoutActivity) : Animatable2.AnimationCallback() {

    /**
     * Called when a drawable animation ends.
     * Restarts the animation to keep logout icon animated until logout completion.
     * Once the activity is leaving for the splash screen, the animation is not restarted.
     *
     * @param drawable the animated drawable that finished animating.
     */
    override fun onAnimationEnd(drawable: Drawable?) {
        if(!LogoutActivity.isFinishingLogout(logoutActivity))
            logoutActivity.findViewById<ImageView>(R.id.logoutAnimation)?.drawable.let{(it as? Animatable)?.start()}
    }
}
