/*
 * Shows the system splash screen at startup and keeps it up while keepOnScreen is true, unless
 * FAST_HIDE_SPLASHSCREEN_LOGO is set. It then opens AzureActivity when IS_AZURE_SSO is set. The
 * location rationale needs the SDK bound, through runWhenSdkReady, before it loads the stored
 * user. A permission answer is recorded, and a denial shows the location modal.
 */
package com.cysafen.cbp.sps.app.activity

import android.content.res.Configuration
import android.os.Bundle

import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

import by.kirich1409.viewbindingdelegate.viewBinding

import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.databinding.ActivitySplashBinding
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.model.Merchant
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import com.cysafen.cbp.sps.sdk.common.Failure

import java.util.Locale

import ui.AppLifecycleManager
import ui.FeatureFlags
import ui.Logger2
import com.cysafen.cbp.sps.sdk.common.Callback
import ui.ResultCallback3

/**
 * This is shown when the app starts up first and shows the splash screen logo.
 * Checks for the location permission and binds the SDK.
 */
class SplashActivity : CommonActivity(R.layout.activity_splash) {

    /**
     * The popup opens only when the rationale is not yet handled and no user is stored. A failed
     * user load also opens it, while a bind failure goes straight to onFailure.
     */
    override fun displayLocationRationale(onSuccess: () -> Unit, onFailure: (Failure) -> Unit) {
        if (AppLifecycleManager.isLocationRationaleHandled()) {
            onSuccess()
        } else {
            runWhenSdkReady(onFailure) {
                DataManager.loadUserAndMerchant(object : ResultCallback3<Pair<User?, Merchant?>> {
                    override fun success(result: Pair<User?, Merchant?>?) {
                        // A null pair and a pair with a null user both open the popup, even when a
                        // merchant is present.
                        if (result?.first == null) {
                            openLocationPopup(onSuccess, onFailure)
                        } else {
                            onSuccess()
                        }
                    }

                    override fun failure(appFailure: AppFailure) {
                        openLocationPopup(onSuccess, onFailure)
                    }
                })
            }
        }
    }

    override fun locationPermissionGranted(isGranted: Boolean) {
        // The answer is recorded whether it is a grant or a denial, so isLocationRationaleHandled
        // can report it later.
        AppLifecycleManager.onLocationPermissionAnswered(this)
        if (!isGranted) {
            showLocationModal()
        }
    }

    /**
     * Read once, when the activity instance is created.
     */
    private var locale = Locale.getDefault()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the language is compared: en-US to en-GB keeps the activity, but en to de reopens
        // the splash.
        if (newConfig.locales[0].language != locale.language) openSplashActivity()
    }

    private val viewBinding: ActivitySplashBinding by viewBinding(ActivitySplashBinding::bind, R.id.container)
    var keepOnScreen = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen runs before super.onCreate, as the splash screen library requires.
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        navigateUpBlocked = true
        setOrientation()

        // The condition is checked repeatedly while the splash is visible.
        splashScreen.setKeepOnScreenCondition { shouldKeepOnScreen() }

        if (FeatureFlags.IS_AZURE_SSO) openNewActivity(AzureActivity::class.java) else {
            if (FeatureFlags.FORCE_SHOWING_STATUS_BAR) supportActionBar?.show()
        }
    }

    private fun shouldKeepOnScreen(): Boolean {
        return if (FeatureFlags.FAST_HIDE_SPLASHSCREEN_LOGO) {
            false
        } else {
            keepOnScreen
        }
    }

    /**
     * This overload ignores bind failures, so on failure completion simply never runs.
     */
    fun runWhenSdkReady(completion: () -> Unit) {
        runWhenSdkReady({}, completion)
    }

    private fun runWhenSdkReady(onFailure: (Failure) -> Unit, completion: () -> Unit) {
        // If the SDK is already bound, completion runs at once. If binding fails, the failure is
        // logged and passed to onFailure, and completion never runs.
        if (SoftPOSHelper.isBound()) completion.invoke()
        else SoftPOSHelper.bind(this, object : Callback {
            override fun success(result: Any?) = completion.invoke()
            override fun failure(failure: Failure) {
                Logger2.log("Failed to bind SDK")
                onFailure(failure)
            }
        }, null)
    }

}
