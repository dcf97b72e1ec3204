/*
 * Lists four read-only app details as stacked SettingsAccountInformationItem rows, with one button
 * that copies them all. Each row is built and added to informationContainer in list order, and the
 * copy button reuses the same list.
 */
package com.cysafen.cbp.sps.app.mobile.home.settings.account

import com.cysafen.cbp.sps.app.helpers.copyToClipboard
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.databinding.FragmentSettingsAppBinding

class SettingsAccountAppFragment : Fragment(R.layout.fragment_settings_app) {
    companion object {
        fun create() = SettingsAccountAppFragment()
    }

    private val viewBinding by viewBinding(FragmentSettingsAppBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This order sets both the on-screen order and the order of the copied text.
        val items = listOf(
            SettingsAccountInformationType.DEVICE_ID,
            SettingsAccountInformationType.WALLET_ID,
            SettingsAccountInformationType.SDK_VERSION,
            SettingsAccountInformationType.APP_VERSION,
        )

        // Rows are added only while the fragment has an activity, because setup needs one for each
        // row's copy action.
        activity?.let { activity ->
            items.forEachIndexed { index, type ->
                val item = SettingsAccountInformationItem(activity)
                // Every row except the first gets extra top spacing.
                item.setup(activity, type, index != 0)
                viewBinding.informationContainer.addView(item)
            }
        }

        viewBinding.informationAppCopyButton.setSafeOnClickListener {
            // With joinToString's default separator the result is one line such as "Label A: x,
            // Label B: y", built from each type's label resource and displayValue.
            val copyText = items.joinToString {
                "${getText(it.label)}: ${it.displayValue}"
            }
            (copyText).copyToClipboard(activity)
        }
    }
}
