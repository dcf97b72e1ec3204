/*
 * Polls the attestation state once a second for the activity and navigation controller given to
 * startMonitoring. Each poll stores the latest state and error, then runs the registered callbacks
 * on the UI thread. Every tick needs a local user; without one the timer is cancelled, and polling
 * stops until startMonitoring is called again. A BackendAppVersion error leads to the mandatory
 * update modal unless the current activity or screen is excluded.
 */
package com.cysafen.cbp.sps.app.helpers

import androidx.navigation.NavController
import com.cysafen.cbp.sps.app.InitActivity
import com.cysafen.cbp.sps.app.POSActivity
import com.cysafen.cbp.sps.app.SsoActivity
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.activity.SplashActivity
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import com.cysafen.cbp.sps.sdk.common.Failure
import com.cysafen.cbp.sps.sdk.common.PublicAttestationState
import java.util.Timer
import java.util.TimerTask

object AttestationStateManager {
    var refreshTimer: Timer? = null

    private var navController: NavController? = null
    private var currentActivity: CommonActivity? = null
    var attestationState: PublicAttestationState? = null
    var lastError: Failure.Error? = null
    /**
     * A set, so the same lambda instance registered twice still runs only once per tick.
     */
    var callbacks = hashSetOf<() -> Unit>()

    private fun runCallbacks() {
        callbacks.forEach {
            it.invoke()
        }
        if (UpdateAppManager.isUpdateAvailable()) currentActivity?.let { act -> navController?.let { UpdateAppManager.showMandatoryModal(act, it) } }
    }

    private fun openUpdateMandatoryApp() {
        // A null activity passes this check, but the later calls made through it then do nothing.
        if (currentActivity?.let { isActivityDead(it) } != true && currentActivity !is SsoActivity && currentActivity !is POSActivity && currentActivity !is InitActivity) {
            DataManager.checkIfHaveLocalUser {
                if (it && currentActivity is SplashActivity) return@checkIfHaveLocalUser
                // Skipped while the destination's display name contains either fragment name; a
                // null controller never blocks the modal.
                if (listOf("settingsContactFragment", "legalFragment").any { fragment -> navController?.currentDestination?.displayName?.contains(fragment) == true }) return@checkIfHaveLocalUser
                scheduleDispatchTask("MANDATORY_UPDATE", 500) { currentActivity?.let { act -> act.runOnUiThread { navController?.let { controller -> UpdateAppManager.showMandatoryModal(act, controller) } } } }
            }
        }
    }

    fun runCallbacksOnUiThread() {
        if (currentActivity?.let { isActivityDead(it) } != true)
            currentActivity?.runOnUiThread { runCallbacks() }
    }

    private fun checkLastError() {
        lastError?.let {
            when (it) {
                Failure.Error.BackendAppVersion -> openUpdateMandatoryApp()
                else -> null
            }
        }
    }

    fun checkAttestationState(e: Failure.Error? = null) {
        if (currentActivity?.let { isActivityDead(it) } == true) return
        DataManager.checkIfHaveLocalUser { user ->
            if (user) {
                val wrapper = SoftPOSHelper.getAttestationState()
                attestationState = wrapper.state
                // An error passed in explicitly takes precedence over the one reported together
                // with the state.
                lastError = e ?: wrapper.error
                checkLastError()
                runCallbacksOnUiThread()
            } else {
                refreshTimer?.cancel()
            }
        }
    }

    fun startMonitoring(a: CommonActivity, c: NavController) {
        currentActivity = a
        navController = c
        refreshTimer?.cancel()
        // The previous timer is cancelled first, so repeated calls leave only one polling timer.
        // The task runs on the timer's own thread, which is why the callbacks are posted to the UI
        // thread.
        refreshTimer = Timer().apply {
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    checkAttestationState()
                }
            }, 0, 1000)
        }
    }
}
