package com.cysafen.cbp.sps.app.mobile.home.payment.type

import android.animation.Animator
import android.widget.LinearLayout

/**
 * A null layout makes every callback a no-op.
 */
class CollapseAnimatorListener(
    private val layout: LinearLayout?
) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) = Unit

    /**
     * Collapses to zero size only when the animation finishes. A cancelled animation keeps the old
     * size.
     */
    override fun onAnimationEnd(animator: Animator) {
        layout?.layoutParams?.width = 0
        layout?.layoutParams?.height = 0
        layout?.requestLayout()
    }

    override fun onAnimationCancel(animator: Animator) = Unit

    override fun onAnimationRepeat(animator: Animator) = Unit
}
