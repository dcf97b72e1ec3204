/*
 * Shows a logout screen and holds the splash screen until FeatureFlags.splashDismissed is true. On
 * the first resume it binds SoftPOSHelper and then runs logout, whether or not the bind succeeded.
 * A hard logout calls SoftPOSHelper.logout and then clears user data including the session. A soft
 * logout unbinds and clears data but keeps the session. Every path ends in openSplashActivity,
 * whether it succeeds or fails. Tracing spans record the result of each step.
 */
package com.cysafen.cbp.sps.app.activity

import android.os.Bundle
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.databinding.ActivityLogoutBinding
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.FailureParser
import com.cysafen.cbp.sps.app.helpers.startAnimatedDrawable
import com.cysafen.cbp.sps.app.shared.CustomConfigManager
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.app.tracing.TracingEvent
import com.cysafen.cbp.sps.app.tracing.TracingFunction
import com.cysafen.cbp.sps.sdk.common.Failure
import ui.FeatureFlags
import ui.LocationStateManager
import com.cysafen.cbp.sps.sdk.common.Callback
import ui.ResultCallback3

class LogoutActivity : CommonActivity(R.layout.activity_logout) {
    private val viewBinding: ActivityLogoutBinding by viewBinding(ActivityLogoutBinding::bind, R.id.container)

    /**
     * Guards onResume so that a later resume of this instance does not start a second logout.
     */
    private var logoutStarted = false

    private fun navigateToSplash() {
        openSplashActivity()
    }

    private fun runLogout(trySave: Boolean, hard: Boolean) {
        // The logout icon animates only when there is no internet connection.
        if (!LocationStateManager.isInternetAvailable()) {
            this@LogoutActivity.viewBinding.logoutIcon.drawable.startAnimatedDrawable(activity = this@LogoutActivity)
        }

        if (hard) {
            // Both callbacks go to the same cleanup, so the result of the SoftPOS logout does not
            // change the flow.
            SoftPOSHelper.logout(this, callback = object : Callback {
                override fun failure(failure: Failure) = cleanUpDataAndNavigate(trySave, this@LogoutActivity)

                override fun success(info: Any?) = cleanUpDataAndNavigate(trySave, this@LogoutActivity)
            })
        } else {
            val span = SpanWrapper.create(TracingFunction.CLEAN_DATA, TracingEvent.API)
            // Unbinding happens before the data clear starts.
            SoftPOSHelper.unbind()
            // clearSession=false keeps the session. Only the hard path clears it.
            DataManager.clearUserData(objectId = null, trySave = trySave, clearSession = false, callback = object : ResultCallback3<Any?> {
                override fun success(info: Any?) {
                    span.finish()

                    // Navigation happens on both success and failure, so the user never stays on
                    // this screen.
                    navigateToSplash()
                }

                override fun failure(failure: AppFailure) {
                    span.fail(failure)

                    navigateToSplash()
                }
            })
        }
    }

    /**
     * The activity is passed in explicitly because this runs inside the logout callback object.
     */
    private fun cleanUpDataAndNavigate(trySave: Boolean, activity: LogoutActivity) {
        val span = SpanWrapper.create(TracingFunction.CLEAN_DATA, TracingEvent.API)
        // Differs from the soft path only in clearSession=true.
        DataManager.clearUserData(objectId = null, trySave = trySave, clearSession = true, callback = object : ResultCallback3<Any?> {
            override fun success(info: Any?) {
                span.finish()

                activity.navigateToSplash()
            }

            override fun failure(failure: AppFailure) {
                span.fail(failure)

                activity.navigateToSplash()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The androidx splash screen must be installed before super.onCreate.
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        setOrientation(allowRotation = false)

        // The condition is checked again and again, so the splash stays up until the flag turns
        // true.
        splashScreen.setKeepOnScreenCondition { !FeatureFlags.splashDismissed }

        with(CustomConfigManager) {
            // showImage is brought into scope by the with block on CustomConfigManager.
            viewBinding.logoutLogo.showImage("ic_splashscreen")
        }
    }

    override fun onResume() {
        super.onResume()

        // Set on every resume, before the guard below.
        navigateUpBlocked = true

        if (logoutStarted) return
        logoutStarted = true

        val span = SpanWrapper.create(
            TracingFunction.LOGOUT, TracingEvent.UI, autoStart = true
        )

        // A missing intent, missing extras or a missing key all produce false.
        val hard = intent?.extras?.getBoolean("Hard")?: false
        val trySave = intent?.extras?.getBoolean("TrySave")?: false

        // Logout runs whether or not initialization succeeds; only the tracing span shows the
        // difference. This runs on the first resume only.
        SoftPOSHelper.bindIfNeeded(this, object  : Callback {
            override fun failure(failure: Failure) {
                // runLogout is called before the span records the failure. The failure is only
                // traced.
                runLogout(trySave, hard)
                span.recordFailure(FailureParser.FailureHolder(failure))
            }

            override fun success(info: Any?) {
                runLogout(trySave, hard)
                span.finish()
            }
        }, null)
    }
}
