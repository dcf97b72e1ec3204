/*
 * Runs the security settings screen and builds its title from three string resources. On view
 * creation it clears navigateUpBlocked on the host when the host is a MainActivity that
 * isActivityDead does not report as dead. It then reads each title part through findCommonActivity
 * and turns any failure into null.
 */
package com.cysafen.cbp.sps.app.mobile.home.settings

import com.cysafen.cbp.sps.app.helpers.findCommonActivity
import com.cysafen.cbp.sps.app.helpers.isActivityDead
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.activity.MainActivity
import com.cysafen.cbp.sps.app.databinding.FragmentSettingsSecurityBinding

class SettingsSecurityFragment : Fragment(R.layout.fragment_settings_security) {

    companion object {
        @JvmStatic
        fun newInstance(): SettingsSecurityFragment = SettingsSecurityFragment()
    }

    private val viewBinding by viewBinding(FragmentSettingsSecurityBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a running MainActivity is updated
        val mainActivity: CommonActivity? = try {
            // checkNotNull throws when the host is not a MainActivity, and the catch below turns
            // that into null.
            val current = checkNotNull(activity as? MainActivity)
            if (isActivityDead(current)) null else current
        } catch (e: Throwable) {
            null
        }
        mainActivity?.navigateUpBlocked = false
        // Each part has its own try, so one failing lookup leaves the others intact.
        val s1 = try {
            // The cast to String throws for styled resource text, and the catch turns that into
            // null.
            findCommonActivity()?.let { it.resources.getText(R.string.info_security_section2_title) as String }
        } catch (e: Throwable) {
            null
        }
        val s2 = try {
            findCommonActivity()?.let { it.resources.getText(R.string.app_name) as String }
        } catch (e: Throwable) {
            null
        }
        val s3 = try {
            findCommonActivity()?.let { it.resources.getText(R.string.info_security_section2_title_suffix) as String }
        } catch (e: Throwable) {
            null
        }
        // A null part is printed as the text "null", for example "Title null Suffix".
        viewBinding.securityTitle.text = "$s1 $s2 $s3"
    }
}
