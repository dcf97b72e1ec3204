/*
 * Fills the launch screen once its view exists: onViewCreated sets the version text, then sets up
 * the download button from a string resource, then sets logo visibility from FeatureFlags. Every
 * view is reached through a binding to the fragment's view, so these steps must run only after
 * that view is created.
 */
package com.cysafen.cbp.sps.app.mobile.launch

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.databinding.FragmentSsoBinding
import com.cysafen.cbp.sps.app.helpers.versionLabel
import com.cysafen.cbp.sps.app.helpers.findCommonActivity
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import kotlin.jvm.JvmStatic
import ui.FeatureFlags

/**
 * Launch screen showing the app version, an optional download button and the logos.
 *
 * Use [newInstance] method to initialise an object of this class.
 */
class SsoFragment : Fragment(R.layout.fragment_sso) {

    companion object {
        @JvmStatic
        fun newInstance() = SsoFragment()
    }

    private val viewBinding: FragmentSsoBinding by viewBinding(FragmentSsoBinding::bind)

    /**
     * Shows or hides the logos depending on the build flags.
     */
    private fun updateLogoVisibility() {
        if (FeatureFlags.SHOW_DJM_LOGO) {
            viewBinding.bsLogo.visibility = View.VISIBLE
            // The powered-by logo is shown only alongside the main logo; INVISIBLE rather than
            // GONE keeps both logos' space in the layout.
            viewBinding.wlLogo.visibility =
                if (FeatureFlags.SHOW_POWERED_BY) View.VISIBLE else View.INVISIBLE
        } else {
            viewBinding.bsLogo.visibility = View.INVISIBLE
            viewBinding.wlLogo.visibility = View.INVISIBLE
        }
    }

    private fun showDownloadButton() {
        with(viewBinding.downloadButton) {
            // The link is null when findCommonActivity returns null; a null, empty or
            // whitespace-only link sets the button to GONE.
            val link = findCommonActivity()?.getString(R.string.global_sso_splash_link)
            visibility = if (link.isNullOrBlank()) View.GONE else View.VISIBLE

            setSafeOnClickListener {
                // Uses the link read when the view was set up.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                startActivity(intent)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no attached activity the text is set to null.
        viewBinding.appVersion.text = activity?.versionLabel()
        showDownloadButton()
        updateLogoVisibility()
    }
}
