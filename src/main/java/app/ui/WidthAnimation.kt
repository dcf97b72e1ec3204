/*
 * Animation that narrows the expanding layout from startWidth toward endWidth by rewriting its
 * layout params each frame.
 */
package app.ui

import android.view.animation.Animation
import android.view.animation.Transformation
import androidx.constraintlayout.widget.ConstraintLayout

class WidthAnimation(
    private val startWidth: Float,
    private val endWidth: Float,
    private val controller: CardReaderController
) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // Maps the 0..1 progress onto how far the width has shrunk so far
        val targetWidth = ValueRange.remap(ValueRange(0f, 1f), ValueRange(0f, startWidth - endWidth), interpolatedTime)

        val constraintLayout = controller.findCachedViewById(R.id.expandingLayout) as ConstraintLayout?
        val layoutParams = constraintLayout?.layoutParams

        // Width is start minus shrink, truncated: start 400, end 100, time 0.5 gives shrink 150
        // and width 250.
        layoutParams?.apply { width = (startWidth - targetWidth).toInt() }
        (controller.findCachedViewById(R.id.expandingLayout) as ConstraintLayout?)?.apply { requestLayout() }
    }
}
