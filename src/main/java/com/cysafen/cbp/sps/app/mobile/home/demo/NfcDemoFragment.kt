/*
 * Runs a four-page NFC demo screen, whose text, buttons and image are all redrawn from one step
 * counter, and then hands off to the payment demo. The back and continue buttons change the step
 * and call showStep; going forward from step 4, or pressing skip, calls navigateToNext instead. An
 * NfcDetectionMonitor is started in onViewCreated and stopped in onStop. When it reports a
 * detection, userFoundItsNfc takes over the screen, gives sound and vibration feedback, and
 * schedules the move to the payment demo.
 */
package com.cysafen.cbp.sps.app.mobile.home.demo

import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.DemoActivity
import com.cysafen.cbp.sps.app.databinding.FragmentNfcDemoBinding
import com.cysafen.cbp.sps.app.helpers.findNavControllerSafe
import com.cysafen.cbp.sps.app.helpers.isActivityDead
import com.cysafen.cbp.sps.app.helpers.navigateSafely
import com.cysafen.cbp.sps.app.helpers.scheduleDispatchTask
import com.cysafen.cbp.sps.app.helpers.vibrate
import ui.AppContextHolder
import ui.Logger2
import ui.NfcDetectionMonitor

class NfcDemoFragment : Fragment(R.layout.fragment_nfc_demo) {

    private val viewBinding: FragmentNfcDemoBinding by viewBinding(FragmentNfcDemoBinding::bind)

    private val args: NfcDemoFragmentArgs by navArgs()

    // Current demo page: 0 leaves the screen, past 4 goes on to the payment demo
    private var step = 1
    /**
     * Stays null unless the host is a live DemoActivity, and then both start and stop are skipped.
     */
    private var monitor: NfcDetectionMonitor? = null

    /**
     * Resets the labels and text2 visibility shared by all pages first, so each page sets only
     * what differs from them; any step outside 0..4 keeps these defaults.
     */
    private fun showStep() {
        viewBinding.secondBtn.text = getString(R.string.demo_nfc_not_found)
        viewBinding.thirdBtn.text = getString(R.string.demo_nfc_intro_skip)

        viewBinding.text2.isVisible = false

        when (step) {
            0 -> findNavControllerSafe()?.popBackStack()
            1 -> {
                viewBinding.text1.text = getString(R.string.demo_nfc_intro)
                viewBinding.text2.isVisible = true

                viewBinding.secondBtn.text = getString(R.string.demo_nfc_intro_continue)
                updateImage(R.drawable.img_demo_nfc_intro)
            }
            2 -> {
                viewBinding.text1.text = getString(R.string.demo_nfc_infos_detection)
                updateImage(R.drawable.animation_demo_nfc_help, animation = true)
            }
            3 -> {
                viewBinding.text1.text = getString(R.string.demo_nfc_infos_detection_2)
                updateImage(R.drawable.img_demo_phone_case)
            }
            4 -> {
                viewBinding.text1.text = getString(R.string.demo_nfc_leave_without_detection)
                viewBinding.secondBtn.text = getString(R.string.demo_action_continue)

                viewBinding.thirdBtn.text = getString(R.string.demo_action_leave)

                updateImage(R.drawable.new_ic_support, smallImage = true)
            }
        }
    }

    /**
     * The animated path puts the drawable in the background and casts it to AnimationDrawable, so
     * drawableRes must then be an animation-list. Each path clears the other slot so an earlier
     * image or animation does not stay visible.
     */
    private fun updateImage(@DrawableRes drawableRes: Int, smallImage: Boolean = false, animation: Boolean = false) {
        viewBinding.image.apply {
            if (animation) {
                setImageResource(0)
                setBackgroundResource(drawableRes)
                (background as AnimationDrawable).start()
            } else {
                setBackgroundResource(0)
                setImageDrawable(ContextCompat.getDrawable(context, drawableRes))
            }
            // Width is always wrap_content, and only small images get the fixed nfc_center_icon
            // height.
            layoutParams.apply {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = if (smallImage) {
                   resources.getDimensionPixelSize(R.dimen.nfc_center_icon)
                } else {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
        }
    }

    /**
     * Redraws the current step each time the fragment resumes, so the page matches step after
     * returning to it.
     */
    override fun onResume() {
        super.onResume()
        showStep()
    }

    override fun onStop() {
        super.onStop()
        monitor?.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.secondBtn.setOnClickListener {
            // For example, on step 4 this makes step 5, which is past 4 and navigates rather than
            // redrawing.
            step++
            if (step > 4) navigateToNext()
            else showStep()
        }

        viewBinding.thirdBtn.setOnClickListener {
            // Step 4 labels this button as leave, so it exits demo mode; on every other step it
            // skips straight to the payment demo.
            if (step == 4) {
                // checkNotNull throws when the activity is not a DemoActivity, and runCatching
                // turns that into null; a dead activity also gives null, so the click does nothing
                // in both cases.
                runCatching { checkNotNull(activity as? DemoActivity).takeIf { !isActivityDead(it) } }
                    .getOrNull()?.exitDemoMode()
            } else navigateToNext()
        }

        viewBinding.firstBtn.setOnClickListener {
            // Going back from step 1 gives step 0, so showStep pops this screen off the back
            // stack.
            step--
            showStep()
        }

        viewBinding.exitDemoMode.setOnClickListener {
            runCatching { checkNotNull(activity as? DemoActivity).takeIf { !isActivityDead(it) } }
                .getOrNull()?.exitDemoMode()
        }

        runCatching { checkNotNull(activity as? DemoActivity).takeIf { !isActivityDead(it) } }
            .getOrNull()?.let {
                // The first lambda runs on detection; the second is left empty.
                monitor = NfcDetectionMonitor(it, { userFoundItsNfc() }) {}
            }
        monitor?.start()
    }

    private fun userFoundItsNfc() {
        viewBinding.text1.text = getString(R.string.demo_nfc_leave_with_detection)
        viewBinding.text2.isInvisible = true

        viewBinding.firstBtn.isGone = true
        viewBinding.secondBtn.isGone = true
        viewBinding.thirdBtn.isGone = true
        viewBinding.exitDemoMode.isGone = true

        // The positional true is smallImage, which gives the icon the fixed height.
        updateImage(R.drawable.ic_nfc_demo, true)
        vibrate()

        try {
            // The player frees itself once playback completes. Any exception from creating or
            // starting it is only logged, so the flow still reaches the scheduled navigation.
            val mp = MediaPlayer.create(AppContextHolder.instance.context, R.raw.app_payment_succeed)
            mp.seekTo(0)
            mp.setOnCompletionListener {
                mp.release()
            }
            mp.start()
        } catch (e: Exception) {
            Logger2.error("Failed to load success sound: $e")
        }

        // All buttons are gone by now, so this scheduled call, with a delay argument of 3_000, is
        // the only way forward.
        scheduleDispatchTask("Let's see if user can do the same on Payment Demo Screen", 3_000, ::navigateToNext)
    }

    private fun navigateToNext() {
        // Passes this screen's skip argument on unchanged to the payment demo.
        navigateSafely(NfcDemoFragmentDirections.toPaymentDemo(args.skip))
    }
}
