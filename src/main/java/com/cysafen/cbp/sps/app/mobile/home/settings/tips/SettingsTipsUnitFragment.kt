/*
 * Lets the user pick whether tips are entered as a percentage or as a currency amount, using two
 * switches that are kept opposite to each other. When the view is created, each switch is wired to
 * updateEnabled, the currency symbol is shown, and restoreSwitches copies the stored choice into
 * the switches. A click stores the new choice in the current user's config and saves it. If there
 * is no current user or config, neither the switches nor the config change.
 */
package com.cysafen.cbp.sps.app.mobile.home.settings.tips

import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.databinding.FragmentSettingsTipsUnitBinding
import ui.Master
import ui.MasterAware

class SettingsTipsUnitFragment : Fragment(R.layout.fragment_settings_tips_unit), MasterAware {

    companion object {
        @JvmStatic
        fun newInstance() = SettingsTipsUnitFragment()
    }

    private val viewBinding by viewBinding(FragmentSettingsTipsUnitBinding::bind)
    /**
     * Read only in onViewCreated, so setMaster must be called before the view is created for the
     * white background to be applied.
     */
    private var master: Master? = null

    // Hace visible el contenido y aplica fondo blanco
    private fun applyWhiteBackground() {
        viewBinding.contentLayout.visibility = View.VISIBLE
        view?.let {
            it.background = AppCompatResources.getDrawable(viewBinding.contentLayout.context, R.color.white)
        }
    }

    private fun updateEnabled(enabled: Boolean) {
        DataManager.currentUser?.userConfig?.let { userConfig ->
            viewBinding.enabledCurrencySwitch.isChecked = !enabled
            viewBinding.enabledPercentSwitch.isChecked = enabled
            userConfig.setTipsPercent(enabled)
            // The save callback is empty, so the outcome of the save is not handled here.
            DataManager.saveUserConfig {}
        }
    }

    private fun restoreSwitches() {
        DataManager.currentUser?.userConfig?.let { userConfig ->
            viewBinding.enabledCurrencySwitch.isChecked = !userConfig.isFirstTipPercent()
            // Both switches come from the same isFirstTipPercent value, so they always start in
            // opposite states.
            viewBinding.enabledPercentSwitch.isChecked = userConfig.isFirstTipPercent()
        }
    }

    // ---- Lifecycle ----

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (master != null) {
            applyWhiteBackground()
        }

        viewBinding.enabledCurrencySwitch.setSafeOnClickListener { updateEnabled(false) }
        viewBinding.enabledPercentSwitch.setSafeOnClickListener { updateEnabled(true) }
        viewBinding.currencySymbol.text = DataManager.currencySymbolOrEmpty

        restoreSwitches()
    }

    // ---- MasterAware ----

    override fun setMaster(master: Master) {
        this.master = master
    }
}
