/*
 * Opens the URL from the navigation arguments through BrowserLauncher as soon as the view exists,
 * instead of showing its own content. The launcher is given the host only if it is a
 * CommonActivity that isActivityDead does not report as dead; otherwise it gets null. The callback
 * passed to open looks up the host again, this time requiring a MainActivity, and triggers its
 * back press to leave this screen.
 */
package com.cysafen.cbp.sps.app.mobile.home.webview

import com.cysafen.cbp.sps.app.helpers.isActivityDead
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.activity.MainActivity
import ui.BrowserLauncher
import ui.GenericWebViewArgs

class GenericWebView : Fragment(R.layout.fragment_webview) {
    private val navArgs: GenericWebViewArgs by navArgs()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Solo se usa la actividad si sigue utilizable; cualquier fallo da null
        val commonActivity = try {
            // If the cast fails, checkNotNull throws. The catch turns that, or any exception from
            // isActivityDead, into null.
            val current = checkNotNull(activity as? CommonActivity)
            if (!isActivityDead(current)) current else null
        } catch (e: Throwable) {
            null
        }
        BrowserLauncher.open(commonActivity, navArgs.url) {
            // Looked up again when the callback runs, so the check reflects the activity's state
            // at that moment. A CommonActivity that is not a MainActivity gives null, and no back
            // press happens.
            val mainActivity: CommonActivity? = try {
                val current = checkNotNull(activity as? MainActivity)
                if (!isActivityDead(current)) current else null
            } catch (e: Throwable) {
                null
            }
            mainActivity?.onBackPressedDispatcher?.onBackPressed()
        }
    }
}
