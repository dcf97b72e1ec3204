package app.ui

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView

class CardReaderController : CardReaderView {

    private class ClickHandler(private val cardReaderController: CardReaderController) : Function1<View, Unit> {
        override fun invoke(p1: View) {
            handleView(p1)
        }

        private fun handleView(view: View) {
            cardReaderController.refresh()
        }
    }

    private class TapHandler(val cardReaderController: CardReaderController) : Function1<View, Unit> {
        override fun invoke(p1: View) {
            handleTap(p1)
        }

        private fun handleTap(view: View) {
            cardReaderController.reset()
        }
    }

    class FadeAnimation(private val cardReaderController: CardReaderController) : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            val alpha = ClosedFloatRange.lerp(ClosedFloatRange(0.1f, 0.0f), interpolatedTime)
            val imageView = cardReaderController.findViewById<View?>(R.id.fadingImage) as ImageView?
            imageView?.alpha = alpha
        }
    }
}
