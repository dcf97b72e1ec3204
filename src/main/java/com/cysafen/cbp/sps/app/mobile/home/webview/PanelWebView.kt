/*
 * Decides on view creation whether to open webUrl through BrowserLauncher or to leave the screen
 * at once. The host is used only if it is a CommonActivity that isActivityDead does not report as
 * dead; any failure during this lookup gives null. When a page is opened, its callback looks up
 * the host again and presses back. Otherwise the back press happens immediately through the host
 * found first.
 */
package com.cysafen.cbp.sps.app.mobile.home.webview

import com.cysafen.cbp.sps.app.helpers.isActivityDead
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import ui.BrowserLauncher
import com.cysafen.cbp.sps.app.databinding.FragmentWebviewBinding

class PanelWebView : Fragment(R.layout.fragment_webview) {
    companion object {
        @JvmStatic
        fun newInstance() = PanelWebView()
    }

    private val viewBinding by viewBinding(FragmentWebviewBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webUrl = ""
        // Solo se usa la actividad si sigue utilizable; cualquier fallo da null
        val commonActivity = try {
            val current = checkNotNull(activity as? CommonActivity)
            if (!isActivityDead(current)) current else null
        } catch (e: Throwable) {
            null
        }
        // A blank or whitespace-only URL skips the launcher entirely.
        if (webUrl.isNotBlank()) {
            BrowserLauncher.open(commonActivity, webUrl) {
                val currentActivity = try {
                    // Re-resolved at callback time rather than reusing commonActivity, so the
                    // state check applies to the moment the page reports back.
                    val current = checkNotNull(activity as? CommonActivity)
                    if (!isActivityDead(current)) current else null
                } catch (e: Throwable) {
                    null
                }
                currentActivity?.onBackPressedDispatcher?.onBackPressed()
            }
        } else {
            // If commonActivity is null, nothing happens and the fragment stays on screen with its
            // empty layout.
            commonActivity?.onBackPressedDispatcher?.onBackPressed()
        }
    }
}
