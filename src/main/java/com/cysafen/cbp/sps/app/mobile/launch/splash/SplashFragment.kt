package com.cysafen.cbp.sps.app.mobile.launch.splash

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.activity.SplashActivity
import com.cysafen.cbp.sps.app.databinding.FragmentSplashBinding
import com.cysafen.cbp.sps.app.helpers.FailureParser
import com.cysafen.cbp.sps.app.helpers.versionLabel
import com.cysafen.cbp.sps.app.helpers.collectLatestLifecycleFlow
import com.cysafen.cbp.sps.app.helpers.isActivityDead
import com.cysafen.cbp.sps.app.helpers.navigateSafely
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import com.cysafen.cbp.sps.app.shared.CustomConfigManager
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import com.cysafen.cbp.sps.sdk.common.Failure
import ui.FeatureFlags
import ui.LocationStateManager
import common.NavigationTargets
import com.cysafen.cbp.sps.sdk.common.Callback

class SplashFragment : Fragment(R.layout.fragment_splash) {
    private val viewBinding by viewBinding(FragmentSplashBinding::bind)
    private val viewModel: SplashViewModel by viewModels()

    private var initialized = false

    companion object {
        @JvmStatic
        fun newInstance() = SplashFragment()
    }

    /**
     * Sets up the views and starts observing the view model
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeUiState()
        observeSdkEvents()
        // Both observers are registered before loading starts.
        bindSdkAndLoadUser()
    }

    /**
     * Sets up the visibility of logo and powered by labels, as well as the text displayed in
     * version label field
     */
    private fun setupViews() {
        with(CustomConfigManager) { viewBinding.splashLogo.showImage("ic_splashscreen") }
        viewBinding.splashPoweredByLogo.visibility =
            if (FeatureFlags.SHOW_DJM_LOGO || FeatureFlags.SHOW_DJM_POWERED_LOGIN) View.VISIBLE else View.GONE
        // Shown when both SHOW_POWERED_BY and SHOW_DJM_LOGO are set, or when
        // SHOW_DJM_POWERED_LOGIN is set alone.
        viewBinding.splashPoweredBy.visibility =
            if ((FeatureFlags.SHOW_POWERED_BY && FeatureFlags.SHOW_DJM_LOGO) || FeatureFlags.SHOW_DJM_POWERED_LOGIN) View.VISIBLE else View.GONE
        viewBinding.splashVersion.text = activity?.versionLabel()
    }

    /**
     * Observes the view model UI state
     */
    private fun observeUiState() {
        collectLatestLifecycleFlow(viewModel.state) {
            // Stored before branching, because routeToNextScreen reads it to pick the home route.
            initialized = it.loaded && it.needsLogin
            when {
                // A checked session launches the app; a loaded user goes on to the routing.
                it.verified -> launchApp()
                it.loaded -> routeToNextScreen()
            }
        }
    }

    /**
     * Launches the app
     */
    private fun launchApp() {
        runWhenReady {
            // The access check's outcome is ignored; the activity opens regardless.
            SoftPOSHelper.getLocalChecks(object : Callback {
                override fun success(info: Any?) {}
                override fun failure(failure: Failure) {}
            })
            runCatching {
                // Yields null when there is no activity, it is not a SplashActivity, or it is
                // finishing, so the call is skipped instead of throwing.
                checkNotNull(activity as? SplashActivity).takeUnless { isActivityDead(it) }
            }.getOrNull()?.openMainOrDemoActivity(false)
        }
    }


    /**
     * Observes the view model SdkEvents: binding runs the readiness checks,
     * unbinding initializes the soft pos again
     */
    private fun observeSdkEvents() {
        collectLatestLifecycleFlow(viewModel.events) { event ->
            when (event) {
                is SplashViewModel.SdkEvents.BindSdk -> runWhenReady {}
                is SplashViewModel.SdkEvents.Unbind -> initSoftPos()
            }
        }
    }

    /**
     * Routes to login screen (if sso only) or home screen, or initializes the sdk
     * or checks the token otherwise
     */
    private fun routeToNextScreen() {
        // Branch order matters: SSO-only always goes to login, even when the state is already
        // ready.
        when {
            FeatureFlags.IS_SSO_ONLY -> {
                runCatching {
                    checkNotNull(activity as? SplashActivity).takeUnless { isActivityDead(it) }
                }.getOrNull()?.keepOnScreen = false
                navigateSafely(NavigationTargets.splashToLogin())
            }

            initialized -> {
                navigateToSecondary()
            }

            // Both callbacks bind the SDK, so the flow continues whether initialization succeeds
            // or fails.
            DataManager.hasAppVersionChanged() -> {
                SoftPOSHelper.reset(requireActivity(), object : Callback {
                    override fun success(info: Any?) {
                        viewModel.bindSdk()
                    }
                    override fun failure(failure: Failure) {
                        viewModel.bindSdk()
                    }
                }, null)
            }
            else -> {
                viewModel.checkTokenValidity()
            }
        }
    }

    /**
     * Initialize Soft Pos from scratch, then binds the sdk whatever the result
     */
    private fun initSoftPos() {
        SoftPOSHelper.reset(requireActivity(), object : Callback {
            override fun success(info: Any?) {
                viewModel.bindSdk()
            }
            override fun failure(failure: Failure) {
                viewModel.bindSdk()
            }
        }, null)
    }

    private fun hideErrorViews() {
        viewBinding.splashError.visibility = View.GONE
        viewBinding.splashRetry.visibility = View.GONE
    }

    /**
     * Binds sdk to app and loads the current user
     */
    private fun bindSdkAndLoadUser() {
        runWhenReady { viewModel.loadCurrentUser() }
    }

    /**
     * Runs the function if the activity is still alive and the checks pass,
     * otherwise displays an error
     */
    private fun runWhenReady(function: () -> Unit) {
        // Returns silently with no error shown, since there is no live activity to show it in.
        if (isActivityDead(activity)) return
        if (LocationStateManager.isLocationEnabled()) {
            // The GPS check runs only when soft POS is not yet ready; its success runs the same
            // function.
            if (SoftPOSHelper.isReadyToCharge()) {
                function()
            } else {
                SoftPOSHelper.bindIfNeeded(requireActivity(), object : Callback {
                    override fun success(info: Any?) {
                        function()
                    }
                    override fun failure(failure: Failure) {
                        showError(FailureParser.fromFailure(failure, FailureParser.FailureContext.Splash).finalMessage)
                    }
                }, null)
            }
        } else {
            // Disabled location is reported through the unavailable-network failure mapping.
            showError(FailureParser.fromFailure(Failure(Failure.Error.UnavailableNetwork), FailureParser.FailureContext.Splash).finalMessage)
        }
    }

    /**
     * Displaying error for SOFPOS
     */
    private fun showError(message: String) {
        val splashActivity = runCatching {
            checkNotNull(activity as? SplashActivity).takeUnless { isActivityDead(it) }
        }.getOrNull()
        if (splashActivity != null) {
            splashActivity.keepOnScreen = false
            // The error views change on the UI thread, whatever thread the failure callback ran
            // on.
            splashActivity.runOnUiThread { displayErrorWithRetry(message) }
        }
    }

    /**
     * Displaying error message and reset button
     */
    private fun displayErrorWithRetry(message: String) {
        viewBinding.splashError.visibility = View.VISIBLE
        viewBinding.splashError.text = message
        viewBinding.splashRetry.visibility = View.VISIBLE
        // Retry clears the error and reruns the whole check chain and user load.
        viewBinding.splashRetry.setSafeOnClickListener {
            activity?.runOnUiThread {
                hideErrorViews()
                bindSdkAndLoadUser()
            }
        }
    }

    /**
     * Checks if common activity uses tablet mode
     */
    fun isCommonActivityReady(): Boolean {
        // False when the activity is missing, not a CommonActivity, or finishing.
        return runCatching {
            checkNotNull(activity as? CommonActivity).takeUnless { isActivityDead(it) }
        }.getOrNull()?.isTablet() == true
    }

    private fun navigateToSecondary() {
        navigateSafely(NavigationTargets.splashToHome())
    }
}
