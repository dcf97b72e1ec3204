package app.ui

import android.view.animation.Animation
import androidx.navigation.fragment.findNavController

/**
 * Navigates when the animation ends, using directions built from the given target.
 *
 * @property cardReader the [CardReaderController] fragment on which navigation occurs.
 * @property target the [PaymentTransaction2] the navigation directions are built from.
 */
class NavigateOnAnimationEndListener(
    private val cardReader: CardReaderController,
    private val target: PaymentTransaction2
) : Animation.AnimationListener {
    /**
     * Triggers navigation to the target destination.
     */
    override fun onAnimationEnd(animation: Animation?) {
        val navController = cardReader.findNavController()
        navController.navigate(NavSequence.factory.fromTarget(target))
    }

    override fun onAnimationStart(animation: Animation?) {}
    override fun onAnimationRepeat(animation: Animation?) {}
}
