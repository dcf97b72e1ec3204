/*
 * Shows the demo payment receipt: a formatted amount, a logo and, when the navigation argument
 * holds a code that SensoryConfirmation accepts, that confirmation's video played once over the
 * receipt. onCreate copies the arguments into fields before any view exists. onViewCreated then
 * binds the buttons, fills in the amount and calls showConfirmation, which either hides the video
 * container or starts playback. Playback keeps the video transparent until the player reports its
 * first rendered frame, and a delayed task hides it again after completion.
 */
package com.cysafen.cbp.sps.app.mobile.home.demo

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.activity.DemoActivity
import com.cysafen.cbp.sps.app.databinding.FragmentPaymentReceiptDemoBinding
import com.cysafen.cbp.sps.app.helpers.isActivityDead
import com.cysafen.cbp.sps.app.helpers.scheduleDispatchTask
import com.cysafen.cbp.sps.app.helpers.findCommonActivity
import com.cysafen.cbp.sps.app.helpers.findNavControllerSafe
import com.cysafen.cbp.sps.app.mobile.home.payment.receipt.SensoryConfirmation
import com.cysafen.cbp.sps.app.shared.CustomConfigManager
import com.cysafen.cbp.sps.app.shared.DataManager

class PaymentReceiptDemoFragment : Fragment(R.layout.fragment_payment_receipt_demo) {

    private val viewBinding by viewBinding(FragmentPaymentReceiptDemoBinding::bind)
    private val args: PaymentReceiptDemoFragmentArgs by navArgs()

    /**
     * Set in onCreate from the navigation argument, so it already holds a value when onViewCreated
     * formats it.
     */
    private var amount: Double? = null
    private var sensoryCode: String? = null

    private fun showConfirmation() {
        // A missing argument and a code that fromValue rejects both give null, so the receipt is
        // shown without any video.
        val confirmation = args.sensoryConfirmation?.let { parseConfirmation(it) }
        if (confirmation == null) {
            viewBinding.paymentReceiptVideoContainer.visibility = View.GONE
            return
        }
        launchSchemeAnimation(confirmation)
    }

    private fun launchSchemeAnimation(confirmation: SensoryConfirmation) {
        val videoContainer = viewBinding.paymentReceiptVideoContainer
        val videoView = viewBinding.paymentReceiptVideoView
        videoContainer.visibility = View.VISIBLE
        // Hidden until the first video frame is rendered
        videoView.alpha = 0f
        // onVideoInfo reports every info event as handled, but only the rendering-start event
        // reveals the view.
        videoView.setOnInfoListener { _, what, _ -> onVideoInfo(videoView, what) }
        videoView.setOnCompletionListener { onVideoCompleted(videoView, videoContainer) }
        val packageName = findCommonActivity()?.packageName
        // Builds an android.resource URI from the package name and the confirmation's resource id,
        // so VideoView loads the clip bundled with the app.
        videoView.setVideoPath("android.resource://$packageName/${confirmation.videoResId}")
        videoView.start()
    }

    private fun onVideoInfo(videoView: VideoView, what: Int): Boolean {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            // The alpha change is posted to the UI thread and is skipped when the fragment has no
            // activity.
            activity?.runOnUiThread { revealVideo(videoView) }
        }
        return true
    }

    private fun revealVideo(videoView: VideoView) {
        videoView.alpha = 1f
    }

    private fun onVideoCompleted(videoView: VideoView, videoContainer: ConstraintLayout) {
        // Hiding waits for a task scheduled under the key STOP_VIDEO with a delay of 250, then
        // switches to the UI thread.
        scheduleDispatchTask("STOP_VIDEO", 250L) {
            activity?.runOnUiThread {
                hideVideo(videoView, videoContainer)
            }
        }
    }

    private fun hideVideo(videoView: VideoView, videoContainer: ConstraintLayout) {
        // Resetting alpha to 0 matches the starting state that launchSchemeAnimation sets.
        videoView.alpha = 0f
        videoContainer.visibility = View.GONE
    }

    private fun parseConfirmation(code: String): SensoryConfirmation? {
        return try {
            // Any exception thrown here, for example for an unknown code, is treated as having no
            // confirmation.
            SensoryConfirmation.fromValue(code)
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Exits demo mode only when the host is a DemoActivity that isActivityDead does not flag;
     * otherwise the click does nothing.
     */
    private fun onCloseClicked(view: View) {
        (activity as? DemoActivity)?.takeIf { !isActivityDead(it) }?.exitDemoMode()
    }

    private fun navigateToAmount(view: View) {
        // Pops back to the amount demo destination and keeps it, because inclusive is false; this
        // does nothing if findNavControllerSafe returns null.
        findNavControllerSafe()?.popBackStack(R.id.amountDemoFragment, false)
    }

    /**
     * Sets navigateUpBlocked on the host only when it is a CommonActivity that is not dead.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as? CommonActivity)?.takeIf { !isActivityDead(it) }?.let { it.navigateUpBlocked = true }

        amount = args.amount.toDouble()
        sensoryCode = args.sensoryConfirmation
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // showImage is an extension declared inside CustomConfigManager, so it can only be called
        // with that object as receiver.
        with(CustomConfigManager) { viewBinding.paymentReceiptLogo.showImage("ic_main_logo") }
        viewBinding.nextButton.setOnClickListener { navigateToAmount(it) }
        viewBinding.closeButton.setOnClickListener { onCloseClicked(it) }
        // A null amount sets the text to null, which leaves the field empty.
        viewBinding.amountView.text = amount?.let { DataManager.formatMinorAmount(it) }
        showConfirmation()
    }
}
