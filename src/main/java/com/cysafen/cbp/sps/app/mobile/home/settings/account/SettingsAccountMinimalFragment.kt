/*
 * Fills the minimal account settings screen with account information rows when its view is
 * created. It first sets navigateUpBlocked to false on the hosting MainActivity, but only if the
 * host is one and is not dead. It then picks the enterprise name and one email field, and adds one
 * SettingsAccountInformationItem per field to the binding's container.
 */
package com.cysafen.cbp.sps.app.mobile.home.settings.account

import com.cysafen.cbp.sps.app.helpers.isActivityDead
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.MainActivity
import com.cysafen.cbp.sps.app.databinding.FragmentSettingsAccountMinimalBinding
import ui.FeatureFlags

class SettingsAccountMinimalFragment : Fragment(R.layout.fragment_settings_account_minimal) {
    private val viewBinding by viewBinding(FragmentSettingsAccountMinimalBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A host of another type makes the cast null, so checkNotNull throws and runCatching turns
        // that into null, which skips the flag change.
        runCatching {
            checkNotNull(activity as? MainActivity)
        }.getOrNull()?.takeIf { !isActivityDead(it) }?.let {
            it.navigateUpBlocked = false
        }
        // FeatureFlags.OBSCURE_EMAIL decides whether the obscured or the plain email row is shown.
        val fields = listOf(
            SettingsAccountInformationType.ENTERPRISE_NAME,
            if (FeatureFlags.OBSCURE_EMAIL) SettingsAccountInformationType.USER_EMAIL_OBSCURE else SettingsAccountInformationType.USER_EMAIL
        )
        activity?.let {
            fields.forEachIndexed { index, item ->
                viewBinding.informationContainer.addView(SettingsAccountInformationItem(it).apply {
                    // Only the first row (index 0) has no top margin.
                    setup(it, item, hasTopMargin = index != 0)
                })
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): SettingsAccountMinimalFragment {
            return SettingsAccountMinimalFragment()
        }
    }
}
