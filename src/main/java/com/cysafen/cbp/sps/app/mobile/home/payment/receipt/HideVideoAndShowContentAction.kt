/*
 * Ends the video phase of the payment receipt screen: on the UI thread it hides the video,
 * collapses its container, shows the main foreground only when the fragment's animation flag is
 * on, and then asks the fragment to show its result or details. If the fragment has no activity,
 * nothing runs.
 */
package com.cysafen.cbp.sps.app.mobile.home.payment.receipt

import android.view.View
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout

internal class HideVideoAndShowContentAction(
    private val fragment: PaymentReceiptFragment,
    private val videoView: VideoView,
    private val container: ConstraintLayout,
    private val mainForeground: View,
) : () -> Unit {

    override fun invoke() {
        // Marshals onto the main thread, since the view changes and showResultOrDetails may be
        // triggered from a video callback thread.
        fragment.activity?.runOnUiThread {
            videoView.alpha = 0f
            container.visibility = View.GONE
            if (fragment.isAnimationEnabled) {
                mainForeground.visibility = View.VISIBLE
            }
            fragment.showResultOrDetails()
        }
    }

}
