/*
 * Listens to a fragment's enter animation and, only when it ends, calls
 * SsoSplashFragment.startSplashAnimation to begin the next stage.
 */
package app.ui

import android.view.animation.Animation

class SplashAnimationListener(private val fragment: SsoSplashFragment) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        fragment.startSplashAnimation()
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
