/*
 * Opens a fixed help page through BrowserLauncher when the view is created. The launcher is given
 * the host only if it is a live CommonActivity; otherwise it gets null. The callback passed to
 * open looks up the host again and triggers its back press to leave this screen. Unlike the
 * navigation-argument variant, any live CommonActivity is accepted here.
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

class HelpWebView : Fragment(R.layout.fragment_webview) {
    companion object {
        @JvmStatic
        fun newInstance() = HelpWebView()
    }

    private val viewBinding by viewBinding(FragmentWebviewBinding::bind)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Solo se usa la actividad si sigue utilizable; cualquier fallo da null
        val commonActivity = try {
            val current = checkNotNull(activity as? CommonActivity)
            if (!isActivityDead(current)) current else null
        } catch (e: Throwable) {
            null
        }
        // The address is hard-coded in this call, so pointing to another help page means changing
        // this literal.
        BrowserLauncher.open(commonActivity, "https://www.pos-help.example/preguntas-frecuentes/pos?webview-pos/") {
            val currentActivity = try {
                // Checked again when the callback runs, so a host that has died since the page was
                // opened gets no back press.
                val current = checkNotNull(activity as? CommonActivity)
                if (!isActivityDead(current)) current else null
            } catch (e: Throwable) {
                null
            }
            currentActivity?.onBackPressedDispatcher?.onBackPressed()
        }
    }
}
