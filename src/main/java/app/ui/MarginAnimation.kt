package app.ui

import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.google.android.material.bottomsheet.BottomSheetDialog

// Moves the image up by the top-margin delta, shifts the guideline and fades the layout in.
class MarginAnimation(
    private val initialTopMargin: Int?,
    private val topMarginOffset: Int,
    private val initialTopMargin1: Float,
    private val initialTopMargin5: Float,
    private val initialWidthPercent: Float,
    private val parent: FragmentAnimator,
    private val isSecureMode: Boolean?
) : Animation() {
    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        val floatTime = interpolatedTime.toFloat()

        val rangeTopMargin = ClosedFloatRange.remap(
            ClosedFloatRange(0f, 1f),
            ClosedFloatRange(0f, (initialTopMargin!! - topMarginOffset).toFloat()),
            floatTime
        ).toInt()

        val rangeWidthPercent = ClosedFloatRange.remap(
            ClosedFloatRange(0f, 1f),
            ClosedFloatRange(0f, initialTopMargin1 - initialTopMargin5),
            floatTime
        )

        val rangeWidthPercent1 = ClosedFloatRange.remap(
            ClosedFloatRange(0f, 1f),
            ClosedFloatRange(0f, initialWidthPercent),
            floatTime
        )

        run {
            val layoutParams =
                this.parent.findView<ImageView>(ResourceIds.ViewIds.movingImage)?.layoutParams as? ViewGroup.MarginLayoutParams
            layoutParams?.topMargin =
                initialTopMargin!! - rangeTopMargin
            this
                .parent.findView<ImageView>(ResourceIds.ViewIds.movingImage)
                ?.layoutParams = layoutParams
        }
        val guideline = this
            .parent.findView<Guideline>(ResourceIds.ViewIds.progressGuideline)

        guideline?.setGuidelinePercent(
            initialTopMargin1 - rangeWidthPercent
        )

        (parent.findView<ConstraintLayout>(ResourceIds.ViewIds.contentLayout))
            ?.alpha = interpolatedTime

        if (isSecureMode!!) {
            (parent.findView<ImageView>(ResourceIds.ViewIds.fadingImage))
                ?.alpha = initialWidthPercent - rangeWidthPercent1
        }
    }
}
