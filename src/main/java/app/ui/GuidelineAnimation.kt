/*
 * Animation that fades the intro image in from alpha 0 to 1 while sliding the intro guideline
 * upward, with both driven by the same interpolated progress on each frame.
 */
package app.ui

import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView
import androidx.constraintlayout.widget.Guideline

class GuidelineAnimation(private val controller: CardReaderController) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // At interpolatedTime 0.5 the image is half transparent and the guideline sits near 0.59.
        val alpha = ValueRange.lerp(ValueRange(0f, 1f), interpolatedTime)
        // Maps the 0..1 progress onto the guideline's 0.63..0.55 range
        val guidePercent = ValueRange.remap(ValueRange(0f, 1f), ValueRange(0.63f, 0.55f), interpolatedTime)

        (controller.findCachedViewById(R.id.introImage) as ImageView?)?.apply { this.alpha = alpha }
        (controller.findCachedViewById(R.id.introGuideline) as Guideline?)?.apply { setGuidelinePercent(guidePercent) }
    }
}
