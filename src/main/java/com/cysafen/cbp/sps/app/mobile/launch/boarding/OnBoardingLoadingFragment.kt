/*
 * Shows a loading screen with a logo and an animated splash image while login finishes elsewhere,
 * and registers itself as LoginManager's listener for as long as its view exists. When loading
 * completes, it hides the loading view and asks the hosting CommonActivity to open the main or
 * demo activity. On an SDK failure, it pops back to the login destination instead. Both callbacks
 * run on the UI thread through the activity, and nothing happens if that activity is missing or
 * dead.
 */
package com.cysafen.cbp.sps.app.mobile.launch.boarding

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.databinding.FragmentOnBoardingLoadingBinding
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.startAnimatedDrawable
import com.cysafen.cbp.sps.app.helpers.isActivityDead
import com.cysafen.cbp.sps.app.helpers.findNavControllerSafe
import com.cysafen.cbp.sps.app.model.Merchant
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.shared.CustomConfigManager
import com.cysafen.cbp.sps.app.shared.LoginManager
import com.cysafen.cbp.sps.sdk.common.Failure

class OnBoardingLoadingFragment : Fragment(R.layout.fragment_on_boarding_loading), LoginManager.LoginListener {

    companion object {
        @JvmStatic
        fun create() = OnBoardingLoadingFragment()
    }

    private val viewBinding by viewBinding(FragmentOnBoardingLoadingBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LoginManager keeps a single listener field, so this replaces any listener registered
        // before.
        LoginManager.listener = this
        with(CustomConfigManager) { viewBinding.appLogo.showImage("ic_splashscreen") }
        viewBinding.splashImage.drawable.startAnimatedDrawable(this)
    }

    override fun onDestroyView() {
        // Clears the listener only if it is still this fragment, so a listener set later by
        // another screen is kept.
        if (LoginManager.listener === this) LoginManager.listener = null
        super.onDestroyView()
    }

    // The hosting CommonActivity, or null when it is missing or already destroyed
    private fun commonActivityOrNull(): CommonActivity? = try {
        // checkNotNull throws when the host is absent or not a CommonActivity, and the catch turns
        // that into null, as it does for anything isActivityDead throws.
        checkNotNull(activity as? CommonActivity).takeUnless { isActivityDead(it) }
    } catch (e: Throwable) {
        null
    }

    /**
     * Without a live activity the block is dropped, not deferred.
     */
    private fun runOnUi(block: () -> Unit) {
        commonActivityOrNull()?.runOnUiThread { block() }
    }

    private fun hideLoadingView() = with(viewBinding) {
        loadingView.visibility = View.GONE
        commonActivityOrNull()?.openMainOrDemoActivity()
    }

    private fun popBackToLogin() = with(viewBinding) {
        loadingView.visibility = View.GONE
        // Passing false keeps loginFragment on the back stack and removes only the destinations
        // above it.
        findNavControllerSafe()?.popBackStack(R.id.loginFragment, false)
    }

    // region LoginListener
    override fun onCompleted() {
        runOnUi {
            hideLoadingView()
        }
    }

    override fun onSdkFailure(failure: Failure) {
        runOnUi {
            popBackToLogin()
        }
    }

    /**
     * The login results are ignored here, and only onCompleted and onSdkFailure drive navigation.
     */
    override fun onLoginSucceeded(
        user: User,
        entities: List<Merchant>,
    ) = Unit

    override fun onLoginFailed(failure: AppFailure) = Unit
    // endregion
}
