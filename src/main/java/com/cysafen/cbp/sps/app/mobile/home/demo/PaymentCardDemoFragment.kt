/*
 * Runs a simulated card payment screen in which a full-screen bottom sheet walks through reader
 * preparation, waiting for a card, reading it and authorization, with an optional PIN pad, then
 * navigates to a transaction request. onViewCreated builds a PaymentSession. Its AID callback
 * starts the chain onAidsDetected, then the PIN pad for amounts above 5000, then
 * validateTransaction, then navigation. Its error callback switches to the ERROR step. Every
 * visual state goes through setPaymentStep, which picks a PaymentStepConfig for the step and
 * passes it through showDialogOnUi to applyDialog on the UI thread. The dialog binding is created
 * in showPaymentSheet and cleared when the fragment view is destroyed, and onStop tears down
 * session and sheet so the next onStart can rebuild both.
 */
package com.cysafen.cbp.sps.app.mobile.home.demo

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.activity.DemoActivity
import com.cysafen.cbp.sps.app.databinding.FragmentPaymentCardDemoBinding
import com.cysafen.cbp.sps.app.helpers.findNavControllerSafe
import com.cysafen.cbp.sps.app.helpers.findCommonActivity
import com.cysafen.cbp.sps.app.helpers.isActivityDead
import com.cysafen.cbp.sps.app.helpers.navigateSafely
import com.cysafen.cbp.sps.app.helpers.scheduleDispatchTask
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import com.cysafen.cbp.sps.app.helpers.vibrate
import com.cysafen.cbp.sps.app.mobile.home.payment.receipt.SensoryConfirmation
import com.cysafen.cbp.sps.app.shared.CustomConfigManager
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import com.cysafen.cbp.sps.sdk.common.KernelName
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import pl.droidsonroids.gif.GifDrawable
import ui.Logger2 as AppLogger
import com.cysafen.cbp.sps.app.databinding.DialogPaymentCardBinding
import ui.FeatureFlags
import ui.PaymentSession
import ui.TransactionRequestFactory

class PaymentCardDemoFragment : Fragment(R.layout.fragment_payment_card_demo) {

    /**
     * Clearing dialogBinding when the fragment view is destroyed means any later getDialogBinding
     * call throws instead of touching a sheet that belonged to a dead view.
     */
    private val viewBinding by viewBinding(FragmentPaymentCardDemoBinding::bind, onViewDestroyed = {
        dialogBinding = null
    })
    private val navArgs by navArgs<PaymentCardDemoArgs>()

    /**
     * Created in onViewCreated, and again in onStart after a stop, then released in onStop. It
     * stays null when the host is not a live DemoActivity, and the reset and release calls are
     * then skipped.
     */
    private var paymentSession: PaymentSession? = null
    /**
     * Taken from the navigation argument as a Double. onAidsDetected compares it against 5000 to
     * decide whether the PIN pad appears.
     */
    private var amount: Double = 0.0

    /**
     * While the PIN pad is up the sheet is hidden rather than dismissed, so applyDialog can show
     * the same instance again later.
     */
    private var dialog: BottomSheetDialog? = null
    private var dialogBinding: DialogPaymentCardBinding? = null

    /**
     * AIDs reported by the last card read. getSchemeName turns them into the scheme name passed
     * with the transaction request.
     */
    private var aidList: List<String>? = null

    enum class Gif {
        CARD, AUTH, SUCCESS
    }

    /**
     * The normal flow is PREPARE_READER, WAITING_CARD, READING_CARD, then WAITING_AUTHORIZATION.
     * ERROR comes from the session's error callback.
     */
    enum class PaymentStep {
        PREPARE_READER,
        WAITING_CARD,
        READING_CARD,
        WAITING_AUTHORIZATION,
        ERROR,
        ERROR_RETRY
    }

    /**
     * setPaymentStep destructures this positionally, so the property order here must match the
     * order of the names in that destructuring, or values land in the wrong flags without any
     * compile error.
     */
    private data class PaymentStepConfig(
        val gif: Gif?,
        val animationText: String,
        val icon: Int?,
        val hideSteps: Boolean,
        val showRetry: Boolean,
        val hideGif: Boolean,
        val animateBackground: Boolean,
        val resetLayout: Boolean,
        val animateSteps: Boolean,
        val loopGif: Boolean,
        val hideCancel: Boolean,
        val hideBackground: Boolean
    )

    private var currentStep: PaymentStep? = null

    /**
     * Set by onStop so the following onStart knows it must rebuild the session and the sheet.
     * onViewCreated resets it because onStart also runs right after the first view creation and
     * must not rebuild then.
     */
    private var sessionReleased = false

    override fun onStop() {
        super.onStop()
        // Session and sheet are torn down together so that onStart can recreate both from scratch.
        paymentSession?.release()
        dialog?.dismiss()
        sessionReleased = true
    }

    override fun onStart() {
        super.onStart()
        if (sessionReleased) {
            sessionReleased = false
            (getActivity() as? DemoActivity)?.takeUnless { isActivityDead(it) }?.let { activity ->
                paymentSession = PaymentSession(
                    activity,
                    { aids -> onAidsDetected(aids) },
                    {
                        // The error callback goes through runOnUiThread before switching to ERROR,
                        // which is the step that shows the Retry button.
                        getActivity()?.runOnUiThread {
                            setPaymentStep(PaymentStep.ERROR)
                        }
                    },
                )
            }
            // Restarts the flow as on first display: PIN pad hidden, a new sheet showing
            // PREPARE_READER, then WAITING_CARD right after.
            hidePinpad()
            startPaymentSheet()
            setPaymentStep(PaymentStep.WAITING_CARD)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        amount = navArgs.amount.toDouble()
        sessionReleased = false
        // Any failure here yields null and skips session setup. That covers a host that is not a
        // DemoActivity, where checkNotNull throws, and one rejected by isActivityDead.
        val demoActivity = try {
            checkNotNull(getActivity() as? DemoActivity).let { if (isActivityDead(it)) null else it }
        } catch (e: Throwable) {
            null
        }
        demoActivity?.let { activity ->
            activity.navigateUpBlocked = true
            activity.hideDemoBanner()
            paymentSession = PaymentSession(
                activity,
                { aids -> onAidsDetected(aids) },
                {
                    getActivity()?.runOnUiThread {
                        setPaymentStep(PaymentStep.ERROR)
                    }
                },
            )
        }
        with(CustomConfigManager) { viewBinding.fragmentPaymentCardLogoFlavor.showImage("ic_main_logo") }
        viewBinding.logos.alternateLogos.visibility = if (FeatureFlags.SHOW_ALTERNATE_LOGOS) View.VISIBLE else View.GONE
        viewBinding.demoLogoLayout.visibility = View.GONE
        viewBinding.logos.defaultLogos.visibility = View.VISIBLE
        viewBinding.waitingLayout.visibility = View.VISIBLE
        viewBinding.progressLayout.visibility = View.GONE
        viewBinding.paymentDemoPinpadDigits.children.forEach { digit ->
            digit.setOnClickListener { onDigitClicked() }
        }
        // The flavor logo is shown when the host reports a big height or tablet landscape, while
        // the NFC icon below needs big height alone. A missing or dead host hides both.
        viewBinding.fragmentPaymentCardLogoFlavor.visibility = if (
            (try {
                checkNotNull(getActivity() as? CommonActivity).let { if (isActivityDead(it)) null else it }
            } catch (e: Throwable) {
                null
            })?.isBigHeight() == true ||
            (try {
                checkNotNull(getActivity() as? CommonActivity).let { if (isActivityDead(it)) null else it }
            } catch (e: Throwable) {
                null
            })?.isTabletLandscape() == true
        ) View.VISIBLE else View.GONE
        viewBinding.nfcIcon.visibility = if (
            (try {
                checkNotNull(getActivity() as? CommonActivity).let { if (isActivityDead(it)) null else it }
            } catch (e: Throwable) {
                null
            })?.isBigHeight() == true
        ) View.VISIBLE else View.GONE
        viewBinding.cancelButton.setOnClickListener { onCancelClicked() }
        viewBinding.pinpadAmount.text = DataManager.formatMinorAmount(amount)
        viewBinding.backButton.setOnClickListener { onBackToAmountClicked() }
        updateLogoVisibility()
        // startPaymentSheet ends in PREPARE_READER through showPreparingReader, and the next line
        // moves straight on to WAITING_CARD. On the main thread, runOnUiThread runs both updates
        // at once in that order.
        startPaymentSheet()

        setPaymentStep(PaymentStep.WAITING_CARD)
    }

    private fun onDigitClicked() {
        // Each tap appends only a mask character; the tapped digit itself is never read.
        viewBinding.pinpadCode.append("*")
    }

    /**
     * Hides the on-screen waiting layout and cancel button because the sheet carries its own
     * cancel, and resets the session before the new sheet appears. Without a live CommonActivity
     * no sheet is built and dialogBinding is left as it was.
     */
    private fun startPaymentSheet() {
        viewBinding.waitingLayout.visibility = View.GONE
        viewBinding.cancelButton.visibility = View.GONE
        paymentSession?.reset()
        val commonActivity = try {
            checkNotNull(getActivity() as? CommonActivity).let { if (isActivityDead(it)) null else it }
        } catch (e: Throwable) {
            null
        }
        if (commonActivity != null) {
            showPaymentSheet(commonActivity)
        }
    }

    private fun showPaymentSheet(activity: CommonActivity) {
        // A fresh dialog and binding are made on every call, replacing dialogBinding. This runs
        // only from onViewCreated and from onStart after onStop has dismissed the previous dialog.
        val paymentDialog = BottomSheetDialog(activity)
        dialogBinding = DialogPaymentCardBinding.inflate(paymentDialog.layoutInflater)
        with(paymentDialog) {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Not cancelable, so back presses and outside touches cannot close it. Leaving the
            // payment goes through cancelPayment from the cancel or retry buttons.
            setCancelable(false)
            // No window background and zero dim keep the fragment layout behind the sheet visible.
            window?.setBackgroundDrawable(null)
            window?.setDimAmount(0f)
            setContentView(getDialogBinding().root)

            setOnShowListener { dialogInterface ->
                val bottomSheetDialog = dialogInterface as BottomSheetDialog
                // design_bottom_sheet is the Material container view. Stretching it to
                // MATCH_PARENT and clearing its background makes the sheet cover the whole screen.
                val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                val layoutParams = bottomSheet?.layoutParams
                layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                bottomSheet?.layoutParams = layoutParams
                bottomSheet?.setBackgroundResource(R.color.transparent)
                BottomSheetBehavior.from(bottomSheet as View).apply {
                    isHideable = false
                    isDraggable = false
                    isFitToContents = false
                    state = BottomSheetBehavior.STATE_EXPANDED
                    peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
                    // Keeps the sheet expanded whatever state it is moved to
                    addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            paymentDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                        override fun onSlide(bottomSheet: View, slideOffset: Float) { }
                    })
                }
            }
            getDialogBinding().modalPaymentTitle.text = getString(R.string.payment_amountOwedTitle)
            // showPreparingReader overwrites this with the formatMinorAmount form right after
            // show, so this plain format is only what the sheet holds before that call.
            getDialogBinding().modalPaymentAmount.text = DataManager.formatAmountPlain(amount)
            getDialogBinding().modalPaymentCancel.setOnClickListener { onSheetCancelClicked() }
            val commonActivity = try {
                checkNotNull(getActivity() as? CommonActivity).let { if (isActivityDead(it)) null else it }
            } catch (e: Throwable) {
                null
            }
            // Shown only if the host is still alive at this point. The setLayout call after show
            // makes the window full screen.
            if (commonActivity != null) show()
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        // Stored before showPreparingReader so that the dialog?.show() in applyDialog targets this
        // instance.
        dialog = paymentDialog
        showPreparingReader()
    }

    private fun showPreparingReader() {
        // Replaces the plain amount set in showPaymentSheet and clears any leftover background
        // shape and step alphas before PREPARE_READER is applied.
        getDialogBinding().modalPaymentAmount.text = DataManager.formatMinorAmount(amount)
        resetModalLayout()
        setPaymentStep(PaymentStep.PREPARE_READER)
    }

    /**
     * Shows the authorization animation, then schedules the navigation with scheduleDispatchTask
     * and 2500. The callback switches to the UI thread before navigating. amount.toString()
     * produces Double text, so 1500.0 is passed as "1500.0".
     */
    private fun validateTransaction() {
        setPaymentStep(PaymentStep.WAITING_AUTHORIZATION)
        scheduleDispatchTask("End transaction", 2500) {
            getActivity()?.runOnUiThread {
                navigateSafely(TransactionRequestFactory.create(amount.toString(), getSchemeName(aidList)))
            }
        }
    }

    /**
     * Returns the scheme for the first AID whose text after its first four characters is in one of
     * the two lists, skipping AIDs that match neither. A null list, an empty list or no match
     * gives null. Each AID must be at least four characters long for substring(4).
     */
    private fun getSchemeName(aids: List<String>?): String? {
        if (aids != null) {
            for (aid in aids) {
                return when (aid.substring(4)) {
                    in listOf("A0000000031010", "A0000000032010", "A0000000032020", "A0000000038010") -> SensoryConfirmation.Visa.name
                    in listOf("A0000000041010", "A0000000049999", "A0000000043060", "A0000000046000", "A0000000048002", "A0000000050001") -> SensoryConfirmation.Mastercard.name
                    else -> {
                        continue
                    }
                }
            }
        }
        return null
    }

    private fun onPinpadOkClicked() {
        hidePinpad()
        validateTransaction()
    }

    private fun onPinpadBackClicked() {
        goBack()
    }

    /**
     * Entry point of the card-read callback. It records the AIDs, switches to READING_CARD, gives
     * haptic and sound feedback, then chooses between the PIN pad and authorization.
     */
    private fun onAidsDetected(aidList: List<String>?) {
        setPaymentStep(PaymentStep.READING_CARD)
        this.aidList = aidList
        vibrate()
        try {
            // MediaPlayer.create returns null when it cannot load the sound. The exception that
            // follows, like any other here, is logged and the payment flow continues.
            val player = MediaPlayer.create(findCommonActivity(), R.raw.app_payment_succeed)
            player.seekTo(0)
            player.setOnCompletionListener {
                // Every detection creates its own player, and releasing it on completion frees it
                // after one playback.
                player.release()
            }
            player.start()
        } catch (e: Exception) {
            AppLogger.log("Failed to load success sound: $e")
        }
        // Amounts above 5000 go through the PIN pad before authorization
        scheduleDispatchTask("Waiting authorization", 1500) {
            // The comparison is strictly greater, so 5000.0 goes straight to validateTransaction
            // while 5000.5 shows the PIN pad.
            if (amount > 5000) {
                showPinpadOnUi()
            } else {
                validateTransaction()
            }
        }
    }

    private fun showPinpadOnUi() {
        activity?.runOnUiThread {
            showPinpadView()
        }
    }

    private fun showPinpadView() {
        // hide keeps the dialog instance. Pressing OK later leads through validateTransaction to
        // applyDialog, whose dialog?.show() brings the sheet back showing the authorization step.
        dialog?.hide()
        viewBinding.pinpadLayout.visibility = View.VISIBLE
        viewBinding.pinpadTitle.text = getString(R.string.demo_pinpad_title, DataManager.formatMinorAmount(amount))
        // Back on the PIN pad leaves the payment and returns to the amount screen. OK hides the
        // pad and goes on to authorization.
        viewBinding.pinpadBackButton.setOnClickListener { onPinpadBackClicked() }
        viewBinding.pinpadOkButton.setOnClickListener { onPinpadOkClicked() }
    }

    /**
     * Grows the animated background from WRAP_CONTENT to the container's current size. Both axes
     * run for 500 together under the set's accelerate-decelerate curve. The container size is read
     * once at the start, so a container not yet laid out gives a target of 0.
     */
    private fun animateBackgroundExpand() {
        val background = getDialogBinding().modalPaymentBlueBackgroundAnimate
        val targetHeight = getDialogBinding().modalPaymentContainer.height
        val targetWidth = getDialogBinding().modalPaymentContainer.width

        val heightAnimator = ValueAnimator.ofInt(ViewGroup.LayoutParams.WRAP_CONTENT, targetHeight)
            .setDuration(500)
        val widthAnimator = ValueAnimator.ofInt(ViewGroup.LayoutParams.WRAP_CONTENT, targetWidth)
            .setDuration(500)
        heightAnimator.addUpdateListener { animation ->
            updateHeight(heightAnimator, background, animation)
        }
        widthAnimator.addUpdateListener { animation ->
            updateWidth(widthAnimator, background, animation)
        }
        widthAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            // The width animator's end is taken as the end of the whole expansion, because both
            // animators share one duration. The background is then collapsed to 0 by 0.
            override fun onAnimationEnd(animation: Animator) {
                background.layoutParams?.width = 0
                background.layoutParams?.height = 0
                background.requestLayout()
            }
        })
        val animatorSet = AnimatorSet()
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.playTogether(heightAnimator, widthAnimator)
        animatorSet.start()

        // Posted 400 ms after start, 100 ms before the 500 ms animators finish, so the rounded
        // shape replaces the circle while the background is still growing.
        Handler(Looper.getMainLooper()).postDelayed({
            setRoundedBackground(background)
        }, 400)
    }

    private fun updateHeight(
        heightAnimator: ValueAnimator,
        background: LinearLayout,
        animation: ValueAnimator
    ) {
        // Reads the current value from the animator captured at setup and writes it straight into
        // the layout params. requestLayout makes each frame take effect.
        val height = heightAnimator.animatedValue as Int
        background.layoutParams?.height = height
        background.requestLayout()
    }

    private fun updateWidth(
        widthAnimator: ValueAnimator,
        background: LinearLayout,
        animation: ValueAnimator
    ) {
        val width = widthAnimator.animatedValue as Int
        background.layoutParams?.width = width
        background.requestLayout()
    }

    private fun setRoundedBackground(background: LinearLayout) {
        // Swaps out the shape_circle background that resetModalBackground puts in place.
        background.setBackgroundResource(R.drawable.shape_rounder_rect_dialog)
        background.requestLayout()
    }

    private fun onSheetCancelClicked() {
        cancelPayment()
    }

    private fun onCancelClicked() {
        cancelPayment()
    }

    /**
     * Clears the navigate-up block, hides the sheet and pops back to the amount screen. goBack
     * clears the block again, so every exit leaves it false.
     */
    private fun cancelPayment() {
        val commonActivity = try {
            checkNotNull(getActivity() as? CommonActivity).let { if (isActivityDead(it)) null else it }
        } catch (e: Throwable) {
            null
        }
        commonActivity?.navigateUpBlocked = false
        dialog?.hide()
        goBack()
    }

    private fun onBackToAmountClicked() {
        goBack()
    }

    private fun goBack() {
        (getActivity() as? CommonActivity)?.navigateUpBlocked = false
        navigateToAmount()
    }

    private fun hidePinpad() { viewBinding.pinpadLayout.visibility = View.GONE }

    /**
     * Kernel-backed logos follow SoftPOSHelper, and the three Discover views share one flag.
     * Apple, Garmin, Samsung and Google also need SHOW_PAYMENT_LOGOS, while PayPal depends on its
     * own flag alone.
     */
    private fun updateLogoVisibility() = with(viewBinding.logos) {
        val visibilityMap = mapOf(
            visaLogo to SoftPOSHelper.isKernelEnabled(KernelName.Visa),
            mastercardLogo to SoftPOSHelper.isKernelEnabled(KernelName.Mastercard),
            cbLogo to SoftPOSHelper.isKernelEnabled(KernelName.CB),
            amexLogo to SoftPOSHelper.isKernelEnabled(KernelName.Amex),
            discoverLogo to SoftPOSHelper.isKernelEnabled(KernelName.Discover),
            discoverLogo2 to SoftPOSHelper.isKernelEnabled(KernelName.Discover),
            discoverLogo3 to SoftPOSHelper.isKernelEnabled(KernelName.Discover),
            appleLogo to (FeatureFlags.SHOW_PAYMENT_LOGO_APPLE && FeatureFlags.SHOW_PAYMENT_LOGOS),
            paypalLogo to FeatureFlags.SHOW_PAYMENT_LOGO_PAYPAL,
            garminLogo to (FeatureFlags.SHOW_PAYMENT_LOGO_GARMIN && FeatureFlags.SHOW_PAYMENT_LOGOS),
            garminLogo2 to (FeatureFlags.SHOW_PAYMENT_LOGO_GARMIN && FeatureFlags.SHOW_PAYMENT_LOGOS),
            samsungLogo to (FeatureFlags.SHOW_PAYMENT_LOGO_SAMSUNG && FeatureFlags.SHOW_PAYMENT_LOGOS),
            googleLogo to (FeatureFlags.SHOW_PAYMENT_LOGO_GOOGLE && FeatureFlags.SHOW_PAYMENT_LOGOS),
        )
        visibilityMap.forEach { (imageView, isVisible) ->
            imageView.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * This is the single point for changing what the sheet shows: it records the step, picks its
     * config and forwards it. message affects only ERROR and ERROR_RETRY, which fall back to their
     * string resources when it is null.
     */
    private fun setPaymentStep(step: PaymentStep, message: String? = null) {
        currentStep = step
        val (
            gif,
            animationText,
            icon,
            hideSteps,
            showRetry,
            hideGif,
            animateBackground,
            resetLayout,
            animateSteps,
            loopGif,
            hideCancel,
            hideBackground
        ) = when (step) {
            PaymentStep.PREPARE_READER -> { PaymentStepConfig(
                gif = null,
                animationText = getString(R.string.paymentCard_preparingReader),
                icon = R.drawable.new_ic_reader,
                hideSteps = true,
                showRetry = false,
                hideGif = true,
                animateBackground = false,
                resetLayout = false,
                animateSteps = false,
                loopGif = false,
                hideCancel = false,
                hideBackground = true
            ) }
            PaymentStep.WAITING_CARD -> { PaymentStepConfig(
                gif = Gif.CARD,
                animationText = getString(R.string.paymentCard_readerStarted),
                icon = null,
                hideSteps = false,
                showRetry = false,
                hideGif = false,
                animateBackground = false,
                resetLayout = false,
                animateSteps = false,
                loopGif = true,
                hideCancel = false,
                hideBackground = false
            ) }
            // The only step that animates both the background and the steps. Its text keeps the
            // reader-started line and adds the reading line below it. Cancel is hidden from here
            // on through authorization.
            PaymentStep.READING_CARD -> { PaymentStepConfig(
                gif = Gif.SUCCESS,
                animationText = getString(R.string.paymentCard_readerStarted) + "\n" + getString(R.string.paymentCard_readerReading),
                icon = null,
                hideSteps = false,
                showRetry = false,
                hideGif = false,
                animateBackground = true,
                resetLayout = false,
                animateSteps = true,
                loopGif = true,
                hideCancel = true,
                hideBackground = false
            ) }
            PaymentStep.WAITING_AUTHORIZATION -> { PaymentStepConfig(
                gif = Gif.AUTH,
                animationText = getString(R.string.paymentCard_waitingForAuth),
                icon = null,
                hideSteps = true,
                showRetry = false,
                hideGif = false,
                animateBackground = false,
                resetLayout = false,
                animateSteps = false,
                loopGif = true,
                hideCancel = true,
                hideBackground = true
            ) }
            // The only config with showRetry. The retry button's handler in applyDialog calls
            // cancelPayment.
            PaymentStep.ERROR -> { PaymentStepConfig(
                gif = null,
                animationText = message ?: getString(R.string.paymentCard_error_reader),
                icon = null,
                hideSteps = true,
                showRetry = true,
                hideGif = true,
                animateBackground = false,
                resetLayout = false,
                animateSteps = false,
                loopGif = false,
                hideCancel = false,
                hideBackground = true
            ) }
            // The only config with resetLayout, which dims the steps again and restores the
            // circular background.
            PaymentStep.ERROR_RETRY ->  { PaymentStepConfig(
                gif = Gif.CARD,
                animationText = message ?: getString(R.string.paymentCard_retry_payment),
                icon = null,
                hideSteps = false,
                showRetry = false,
                hideGif = false,
                animateBackground = false,
                resetLayout = true,
                animateSteps = false,
                loopGif = true,
                hideCancel = false,
                hideBackground = false
            ) }
        }
        showDialogOnUi(
            gif = gif,
            animationText = animationText,
            icon = icon,
            secondaryIcon = null,
            hideSteps = hideSteps,
            showRetry = showRetry,
            hideGif = hideGif,
            animateBackground = animateBackground,
            resetLayout = resetLayout,
            animateSteps = animateSteps,
            loopGif = loopGif,
            hideCancel = hideCancel,
            hideBackground = hideBackground
        )
    }

    /**
     * Looks up a live CommonActivity and runs applyDialog on its UI thread. With no live host the
     * update is dropped, which also keeps step updates away from dialogBinding when no sheet was
     * built, since startPaymentSheet uses the same check.
     */
    private fun showDialogOnUi(
        gif: Gif?,
        animationText: String,
        icon: Int? = null,
        secondaryIcon: Int? = null,
        hideSteps: Boolean = false,
        showRetry: Boolean = false,
        hideGif: Boolean = false,
        animateBackground: Boolean = false,
        resetLayout: Boolean = false,
        animateSteps: Boolean = false,
        loopGif: Boolean = false,
        hideCancel: Boolean = false,
        hideBackground: Boolean = false,
    ) {
        val commonActivity = try {
            checkNotNull(getActivity() as? CommonActivity).let { if (isActivityDead(it)) null else it }
        } catch (e: Throwable) {
            null
        }
        commonActivity?.runOnUiThread {
            applyDialog(
                gif = gif,
                loopGif = loopGif,
                showRetry = showRetry,
                hideGif = hideGif,
                hideCancel = hideCancel,
                hideSteps = hideSteps,
                hideBackground = hideBackground,
                animateSteps = animateSteps,
                animateBackground = animateBackground,
                resetLayout = resetLayout,
                animationText = animationText,
                icon = icon,
                secondaryIcon = secondaryIcon
            )
        }
    }

    private fun applyDialog(
        gif: Gif?,
        loopGif: Boolean,
        showRetry: Boolean,
        hideGif: Boolean,
        hideCancel: Boolean,
        hideSteps: Boolean,
        hideBackground: Boolean,
        animateSteps: Boolean,
        animateBackground: Boolean,
        resetLayout: Boolean,
        animationText: String,
        icon: Int?,
        secondaryIcon: Int?
    ) {
        // The GIF is only replaced when the step names one. Steps with a null gif keep the
        // previously loaded drawable, and hideGif alone decides whether it is visible.
        gif?.let {
            playGif(gif = gif, loop = loopGif)
        }
        getDialogBinding().modalPaymentText.let {
            it.text = animationText
            it.setTextColor(ContextCompat.getColor(it.context, R.color.textPrimary))
        }
        getDialogBinding().modalPaymentRetry.visibility = if (showRetry) View.VISIBLE else View.GONE
        getDialogBinding().modalPaymentGif.visibility = if (hideGif) View.GONE else View.VISIBLE
        getDialogBinding().modalPaymentCancel.visibility = if (hideCancel) View.GONE else View.VISIBLE
        getDialogBinding().modalPaymentSteps.visibility = if (hideSteps) View.GONE else View.VISIBLE
        // The listener is attached again on every step; retry leaves the payment through
        // cancelPayment.
        getDialogBinding().modalPaymentRetry.setSafeOnClickListener { cancelPayment() }
        getDialogBinding().modalPaymentIconBackground.visibility = if (hideBackground) View.GONE else View.VISIBLE
        getDialogBinding().modalPaymentBlueBackgroundAnimate.visibility = if (hideBackground) View.GONE else View.VISIBLE
        getDialogBinding().modalPaymentIcon.run {
            // The fallback drawable is set whenever icon is null. The view becomes visible only
            // when the GIF is hidden and a secondary icon is given, which then replaces the image.
            setImageResource(icon ?: R.drawable.new_ic_scan_nfc_failed)
            var iconVisibility = View.GONE
            if (hideGif && secondaryIcon != null) {
                setImageResource(secondaryIcon)
                iconVisibility = View.VISIBLE
            }
            visibility = iconVisibility
        }
        // Delays grow by 250 ms per child, so three steps turn fully opaque at 0, 250 and 500 ms.
        // resetSteps is what dims them to 0.2 beforehand.
        if (animateSteps) {
            // Reveals the steps one after another
            getDialogBinding().modalPaymentSteps.children.forEachIndexed { index, view ->
                Handler(Looper.getMainLooper()).postDelayed(
                    { resetStepAlpha(view) },
                    index * 250L
                )
            }
        }

        if (animateBackground) { animateBackgroundExpand() }
        // The reset runs after the visibility settings above, so with resetLayout the steps and
        // both backgrounds end up GONE whatever hideSteps and hideBackground asked for.
        if (resetLayout) { resetModalLayout() }
        // Called on every step, so a sheet hidden earlier, for example by showPinpadView, is shown
        // again here.
        dialog?.show()
    }

    private fun resetStepAlpha(child: View) {
        (child).alpha = 1F
    }

    /**
     * Opens the asset through a file descriptor, which is closed once the GifDrawable is built.
     * GifDrawable treats a loopCount of 0 as endless, so loop true repeats forever and false plays
     * once. Without a CommonActivity nothing is loaded.
     */
    private fun playGif(gif: Gif, loop: Boolean) {
        val gifPath = when(gif) {
            Gif.CARD -> "animation_payment_scan_card.gif"
            Gif.AUTH -> "animation_payment_scan_card_authorization.gif"
            Gif.SUCCESS -> "animation_payment_scan_card_success.gif"
        }
        // The authorization animation is shown mirrored
        val isMirrored = gif == Gif.AUTH
        val context = findCommonActivity()
        context?.assets?.openFd(gifPath)?.let { fd ->
            val gifDrawable = GifDrawable(fd)
            fd.close()
            getDialogBinding().modalPaymentGif.setImageDrawable(gifDrawable)
            getDialogBinding().modalPaymentGif.scaleX = if (isMirrored) -1f else 1f
            gifDrawable.loopCount = if (!loop) 1 else 0
            gifDrawable.start()
        }
    }

    private fun resetModalLayout() {
        resetModalBackground()
        resetSteps()
    }

    /**
     * Restores the state animateBackgroundExpand starts from: both backgrounds hidden,
     * wrap-content size, and the circle shape in place of the rounded one.
     */
    private fun resetModalBackground() {
        getDialogBinding().modalPaymentIconBackground.visibility = View.GONE
        getDialogBinding().modalPaymentBlueBackgroundAnimate.visibility = View.GONE
        (getDialogBinding().modalPaymentBlueBackgroundAnimate.layoutParams as ConstraintLayout.LayoutParams?)?.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        getDialogBinding().modalPaymentBlueBackgroundAnimate.setBackgroundResource(R.drawable.shape_circle)
        getDialogBinding().modalPaymentBlueBackgroundAnimate.requestLayout()
    }

    /**
     * The first step is fully opaque and the rest sit at 0.2. The container stays hidden until a
     * later step with hideSteps false shows it again.
     */
    private fun resetSteps() {
        getDialogBinding().modalPaymentSteps.visibility = View.GONE
        getDialogBinding().modalPaymentSteps.children.forEachIndexed { index, view ->
            view.alpha = if (index == 0) 1f else 0.2f
        }
    }

    /**
     * Throws if called before showPaymentSheet has inflated a binding or after the fragment view
     * is destroyed.
     */
    private fun getDialogBinding(): DialogPaymentCardBinding = dialogBinding!!
    /**
     * popBackStack with inclusive false pops everything above amountDemoFragment and leaves it on
     * top. Without a nav controller nothing happens.
     */
    private fun navigateToAmount() {
        findNavControllerSafe()?.apply {
            popBackStack(R.id.amountDemoFragment, false)
        }
    }
}
