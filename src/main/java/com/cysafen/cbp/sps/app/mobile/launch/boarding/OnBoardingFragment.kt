/*
 * Runs a three-page onboarding pager whose 1-based page counter drives updatePageContent, moved by
 * the next button and by left or right swipes. At launch the fragment registers as the
 * LoginManager listener; onCompleted and onSdkFailure record ready and failure. onNextRequested
 * reads those two fields to open the main activity, pop back, or navigate onward. When reached
 * from settings, it either opens the user's guide URL in a browser or turns the skip and action
 * buttons into quit buttons that return to settings. onDestroyView removes the listener
 * registration.
 */
package com.cysafen.cbp.sps.app.mobile.launch.boarding

import android.annotation.SuppressLint
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.databinding.FragmentOnBoardingBinding
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.findNavControllerSafe
import com.cysafen.cbp.sps.app.helpers.findCommonActivity
import com.cysafen.cbp.sps.app.helpers.isActivityDead
import com.cysafen.cbp.sps.app.helpers.navigateSafely
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import com.cysafen.cbp.sps.app.model.Merchant
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.LoginManager
import com.cysafen.cbp.sps.sdk.common.Failure
import ui.BrowserLauncher
import ui.FeatureFlags
import ui.Logger2
import ui.OnBoardingFragmentArgs
import ui.Screens
import ui.SwipeTouchListener

class OnBoardingFragment : Fragment(R.layout.fragment_on_boarding), LoginManager.LoginListener {

    private val viewBinding by viewBinding(FragmentOnBoardingBinding::bind)

    private val navArgs: OnBoardingFragmentArgs by navArgs()

    /**
     * Kept within 1..3 by nextPage and previousPage; updatePageContent renders any value other
     * than 1 or 2 as the last page.
     */
    private var page = 1

    // true when the SDK has been successfully initialized
    private var ready = false

    // the failure reported through the listener
    private var failure: Failure? = null

    /**
     * Each branch sets every shared view explicitly, so a page looks the same whether it is
     * reached forward or by swiping back. Each branch also stops the animation of any illustration
     * it hides, so only the visible illustration animates.
     */
    private fun updatePageContent() {
        when (page) {
            1 -> {
                viewBinding.titleText.text = getString(R.string.on_boarding_title_1)
                viewBinding.subtitleText.text = getString(R.string.on_boarding_subtitle_1)

                viewBinding.dot1.setBackgroundResource(R.drawable.small_circle_on_boarding)
                viewBinding.dot2.setBackgroundResource(R.drawable.small_circle_grey)
                viewBinding.dot3.setBackgroundResource(R.drawable.small_circle_grey)
                viewBinding.explainContent.visibility = View.VISIBLE
                viewBinding.illustrationA.visibility = View.GONE
                (viewBinding.illustrationA.drawable as? Animatable)?.stop()
                viewBinding.illustrationB.visibility = View.GONE
                (viewBinding.illustrationB.drawable as? Animatable)?.stop()
                viewBinding.actionButton.visibility = View.GONE
                viewBinding.nextButton.visibility = View.VISIBLE
                viewBinding.skipButton.visibility =
                    if (FeatureFlags.SHOW_ON_BOARDING_SKIP) View.VISIBLE else View.INVISIBLE
            }
            2 -> {
                viewBinding.titleText.text = getString(R.string.on_boarding_title_2)
                viewBinding.subtitleText.text = getString(R.string.on_boarding_subtitle_2)

                viewBinding.dot1.setBackgroundResource(R.drawable.small_circle_grey)
                viewBinding.dot2.setBackgroundResource(R.drawable.small_circle_on_boarding)
                viewBinding.dot3.setBackgroundResource(R.drawable.small_circle_grey)
                viewBinding.explainContent.visibility = View.GONE
                viewBinding.illustrationB.visibility = View.GONE
                (viewBinding.illustrationB.drawable as? Animatable)?.stop()
                viewBinding.illustrationA.visibility = View.VISIBLE
                (viewBinding.illustrationA.drawable as? Animatable)?.start()
                viewBinding.actionButton.visibility = View.GONE
                viewBinding.nextButton.visibility = View.VISIBLE
                viewBinding.skipButton.visibility =
                    if (FeatureFlags.SHOW_ON_BOARDING_SKIP) View.VISIBLE else View.INVISIBLE
            }
            else -> {
                viewBinding.titleText.text = getString(R.string.on_boarding_title_3)
                viewBinding.subtitleText.text = getString(R.string.on_boarding_subtitle_3)

                viewBinding.dot1.setBackgroundResource(R.drawable.small_circle_grey)
                viewBinding.dot2.setBackgroundResource(R.drawable.small_circle_grey)
                viewBinding.dot3.setBackgroundResource(R.drawable.small_circle_on_boarding)
                viewBinding.explainContent.visibility = View.GONE
                viewBinding.illustrationA.visibility = View.GONE
                (viewBinding.illustrationA.drawable as? Animatable)?.stop()
                viewBinding.illustrationB.visibility = View.VISIBLE
                (viewBinding.illustrationB.drawable as? Animatable)?.start()
                // Only the last page shows the action button, and it refreshes that button so its
                // label matches readiness. For example, if onCompleted arrived while page 1 was
                // showing, the button is already enabled when page 3 appears.
                viewBinding.actionButton.visibility = View.VISIBLE
                viewBinding.nextButton.visibility = View.INVISIBLE
                viewBinding.skipButton.visibility = View.INVISIBLE
                updateStartButton()
            }
        }
    }

    private fun nextPage() {
        // Clamps at the last page, so another left swipe or next tap on page 3 does nothing;
        // previousPage clamps at page 1 the same way.
        if (page == 3) return
        page++
        updatePageContent()
    }

    private fun previousPage() {
        if (page == 1) return
        page--
        updatePageContent()
    }

    /**
     * Called when the SDK has been successfully initialized
     */
    override fun onCompleted() {
        // The flag is set before the refresh so updateStartButton reads true; the button is
        // updated even while it is hidden on pages 1 and 2.
        ready = true
        updateStartButton()
    }

    /**
     * Called on initialization error
     */
    override fun onSdkFailure(failure: Failure) {
        // onNextRequested reads the stored failure to pop back instead of navigating on; in
        // explain-only mode the screen is popped at once.
        this.failure = failure
        if (FeatureFlags.ON_BOARDING_EXPLAIN_ONLY) {
            findNavControllerSafe()?.popBackStack()
        }
    }

    /**
     * Update the "start" button
     */
    private fun updateStartButton() {
        // Outside explain-only mode, the button's state and text are left as they are. Inside it,
        // ready false gives a disabled button with the please-wait text, and ready true gives an
        // enabled start button.
        if (FeatureFlags.ON_BOARDING_EXPLAIN_ONLY) {
            viewBinding.actionButton.isEnabled = ready
            viewBinding.actionButton.text =
                getString(if (ready) R.string.on_boarding_button_start else R.string.sdk_init_please_wait)
        }
    }

    /**
     * The swipe area gets a raw touch listener with no performClick call, which this suppression
     * covers.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // special case : when called from the settings we're not at the startup screen
        val guideUrl = DataManager.currentUser?.guideUrl
        val logoutButtons = arrayOf(viewBinding.skipButton, viewBinding.actionButton)
        // The settings path never registers with LoginManager, so ready stays false and failure
        // stays null here.
        if (navArgs.isFromSettings()) {
            if (!guideUrl.isNullOrBlank() && FeatureFlags.SHOW_ON_BOARDING_LOGOUT) {
                // checkNotNull throws when the activity is not a CommonActivity, and the catch
                // turns that into null; takeUnless also yields null when isActivityDead returns
                // true.
                val commonActivity = try {
                    checkNotNull(activity as? CommonActivity).takeUnless(::isActivityDead)
                } catch (e: Throwable) {
                    null
                }
                // Passing false keeps settingsFragment on the back stack, so the user lands on
                // settings after the browser closes.
                BrowserLauncher.open(commonActivity, guideUrl) {
                    findNavControllerSafe()?.popBackStack(R.id.settingsFragment, false)
                }
                viewBinding.explainContent.visibility = View.GONE
                viewBinding.titleText.visibility = View.GONE
                viewBinding.subtitleText.visibility = View.GONE
            } else {
                // With no guide URL, or with the logout flag off, both skip and action become quit
                // buttons that pop back to settings.
                logoutButtons.forEach { button ->
                    button.text = resources.getString(R.string.global_quit)
                    button.setSafeOnClickListener {
                        findNavControllerSafe()?.popBackStack(R.id.settingsFragment, false)
                    }
                }
            }
        } else {
            // At launch, skip and action share one handler, so skipping follows the same ready,
            // failure or navigate decision as the start button.
            logoutButtons.forEach { button ->
                button.setSafeOnClickListener {
                    onNextRequested()
                }
            }
            LoginManager.listener = this
        }
        viewBinding.nextButton.setSafeOnClickListener { nextPage() }
        // Swipe navigation is wired only when a CommonActivity is found; otherwise only the next
        // button changes pages.
        findCommonActivity()?.let {
            viewBinding.swipeArea.setOnTouchListener(object : SwipeTouchListener(it) {
                override fun onSwipeLeft() {
                    nextPage()
                }

                override fun onSwipeRight() {
                    previousPage()
                }
            })
        }
        // Applied after both branches, so skip visibility depends only on the feature flag before
        // any page update runs.
        viewBinding.skipButton.visibility =
            if (FeatureFlags.SHOW_ON_BOARDING_SKIP) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Readiness is checked before failure: with ready true and a failure stored, the main or demo
     * activity still opens. With neither set, it navigates to the screen from Screens.create().
     * Exceptions are logged and swallowed, so a bad tap leaves the user on this page.
     */
    private fun onNextRequested() {
        try {
            if (ready) {
                val commonActivity = try {
                    checkNotNull(activity as? CommonActivity).takeUnless(::isActivityDead)
                } catch (e: Throwable) {
                    null
                }
                commonActivity?.openMainOrDemoActivity()
            } else if (failure != null) {
                findNavControllerSafe()?.popBackStack()
            } else {
                navigateSafely(Screens.create())
            }
        } catch (ex: Exception) {
            Logger2.error("ERROR WHILE GO NEXT BOARDING " + ex.stackTraceToString())
        }
    }

    override fun onDestroyView() {
        // The identity check leaves the listener alone if another object has registered since, so
        // only this fragment's own registration is cleared.
        if (LoginManager.listener === this) {
            LoginManager.listener = null
        }
        super.onDestroyView()
    }

    /**
     * Login results are not acted on here; only the two SDK callbacks above change this fragment's
     * state.
     */
    override fun onLoginSucceeded(user: User, entities: List<Merchant>) {
    }

    override fun onLoginFailed(failure: AppFailure) {
    }
}
