/*
 * Shows the current merchant's details as rows and lets the user copy them as one text. In
 * onViewCreated, fields are chosen from DataManager.currentMerchant and rendered through
 * SettingsAccountInformationItem. The copy button reads the same list, so the copied text matches
 * the shown rows in order.
 */
package com.cysafen.cbp.sps.app.mobile.home.settings.account

import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.databinding.FragmentSettingsStoreBinding
import com.cysafen.cbp.sps.app.helpers.copyToClipboard
import com.cysafen.cbp.sps.app.shared.DataManager
import ui.FeatureFlags

class SettingsAccountStoreFragment : Fragment(R.layout.fragment_settings_store) {
    private val viewBinding by viewBinding(FragmentSettingsStoreBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val store = DataManager.currentMerchant
        // Address and merchant ID always appear. External ID needs a non-blank value and the
        // feature flag, and terminal ID needs a non-blank value. A null merchant drops both
        // optional rows.
        val fields = listOfNotNull(
            SettingsAccountInformationType.MERCHANT_ADDRESS,
            SettingsAccountInformationType.MERCHANT_ID,
            store?.externalMerchantId.takeIf { !it.isNullOrBlank() && FeatureFlags.SETTINGS_STORE_SHOW_EXTERNAL_ID }?.run { SettingsAccountInformationType.EXTERNAL_ID },
            store?.terminalId.takeIf { !it.isNullOrBlank() }?.run { SettingsAccountInformationType.TERMINAL_ID }
        )
        // Rows are added only while an activity is attached; without one the container stays
        // empty.
        activity?.let {
            fields.forEachIndexed { index, item ->
                viewBinding.informationContainer.addView(SettingsAccountInformationItem(it).apply {
                    setup(it, item, hasTopMargin = index != 0)
                })
            }
        }
        // joinToString uses its default ", " separator, so two fields copy as "label1: value1,
        // label2: value2".
        viewBinding.informationStoreCopyButton.setSafeOnClickListener {
            (fields.joinToString { "${getText(it.label)}: ${it.displayValue}" }).copyToClipboard(activity)
        }
    }

    companion object {
        fun newInstance(): SettingsAccountStoreFragment {
            return SettingsAccountStoreFragment()
        }
    }
}
