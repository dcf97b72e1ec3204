/*
 * Hosts demo mode under a top app bar tied to the navigation graph, and shows or hides a demo
 * banner. Location prompts depend on whether the app is in the foreground. Leaving demo mode is
 * decided by SharedPrefsManager flags: it either reopens an activity or navigates to a leave
 * screen.
 */
package com.cysafen.cbp.sps.app.activity

import android.os.Bundle
import android.view.View
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.databinding.ActivityDemoBinding
import com.cysafen.cbp.sps.app.helpers.resetNavigationState
import com.cysafen.cbp.sps.app.helpers.scheduleDispatchTask
import com.cysafen.cbp.sps.app.shared.SharedPrefsManager
import com.cysafen.cbp.sps.sdk.common.Failure
import ui.AppLifecycleManager

class DemoActivity : CommonActivity(R.layout.activity_demo) {
    /**
     * The binding is created by the delegate on first access, so it must not be read before the
     * layout is inflated.
     */
    private val viewBinding: ActivityDemoBinding by viewBinding(ActivityDemoBinding::bind)

    /**
     * The location popup is shown only when the app is in the foreground; otherwise the flow
     * continues at once.
     */
    override fun displayLocationRationale(onSuccess: () -> Unit, onFailure: (Failure) -> Unit) {
        // In the background the popup is skipped and onSuccess is called at once. onFailure is
        // only ever used by the popup.
        if (AppLifecycleManager.isInBackground()) {
            onSuccess()
        } else {
            openLocationPopup(onSuccess, onFailure)
        }
    }

    override fun locationPermissionGranted(fine: Boolean) {
        // The modal appears 250 ms later on the UI thread, and only when the permission granted
        // was not fine location.
        scheduleDispatchTask("OPEN_POPUP", 250L) {
            runOnUiThread {
                if (!fine) showLocationModal()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resetNavigationState()
        // When navController is null, the top app bar gets no navigation setup at all.
        navController?.let { NavHostFragment ->
            val appBarConfiguration = AppBarConfiguration.Builder(NavHostFragment.graph)
                .setOpenableLayout(null)
                .setFallbackOnNavigateUpListener { false }
                .build()

            // Top-level destinations come from the graph, and no drawer layout is attached to the
            // app bar.
            viewBinding.let {
                it.topAppBar.setupWithNavController(NavHostFragment, appBarConfiguration)
            }
        }
    }

    override fun onStop() {
        // Runs on every stop, before the superclass stop.
        AppLifecycleManager.unregister(this)
        super.onStop()
    }

    fun exitDemoMode() {
        // The `== true` check makes a null stored value behave like false, which leads to
        // leaveDemoFragment.
        if (SharedPrefsManager.get(SharedPrefsManager.PrefsKey.DemoModeAlreadyVisited) == true) {
            // DemoModeInProgress is cleared before the next activity is chosen.
            SharedPrefsManager.save(false, SharedPrefsManager.PrefsKey.DemoModeInProgress)
            openMainOrDemoActivity()
        } else {
            navController?.navigate(R.id.leaveDemoFragment)
        }
    }

    fun hideDemoBanner() {
        viewBinding.demoBanner.visibility = View.GONE
    }

    fun showDemoBanner() {
        viewBinding.demoBanner.visibility = View.VISIBLE
    }
}
