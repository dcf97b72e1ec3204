/*
 * Builds one toggle row for each send method that is supported on the device and has a config, and
 * lets the user switch each method on or off. `onViewCreated` creates the rows with
 * `createOptionView`. Each switch listener flips the shared `SendMethodConfig.enabled` in memory,
 * and `onPause` then persists the whole user config through `DataManager`.
 */
package com.cysafen.cbp.sps.app.mobile.home.settings.sendMethod

import com.cysafen.cbp.sps.app.helpers.findCommonActivity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.model.user.config.SendMethod
import com.cysafen.cbp.sps.app.model.user.config.SendMethodConfig
import com.cysafen.cbp.sps.app.shared.DataManager
import kotlin.jvm.JvmStatic
import ui.SendReceiptOptionView
import com.cysafen.cbp.sps.app.databinding.SettingsSendMethodBinding

class SettingsSendMethodFragment : Fragment(R.layout.fragment_settings_send_method) {

    private val viewBinding: SettingsSendMethodBinding by viewBinding(SettingsSendMethodBinding::bind)

    private fun onSwitchToggled(
        method: SendMethodConfig,
        @Suppress("UNUSED_PARAMETER") compoundButton: CompoundButton,
        @Suppress("UNUSED_PARAMETER") isChecked: Boolean
    ) {
        // This flips the stored flag instead of copying `isChecked`. It stays in step because
        // `createOptionView` sets the switch from `config.enabled` before attaching the listener,
        // so each later change event matches one real toggle.
        method.enabled = !method.enabled
    }

    private fun createOptionView(context: Context, config: SendMethodConfig) : SendReceiptOptionView {
        val image = AppCompatResources.getDrawable(context, config.method.getIconRes())
        return SendReceiptOptionView(context).apply {
            findViewById<ImageView>(R.id.item_send_receipt_option_image)?.let { imageView ->
                imageView.setImageDrawable(image)
            }
            findViewById<TextView>(R.id.item_send_receipt_option_label)?.let { textView ->
                textView.text = this@SettingsSendMethodFragment.resources.getString(config.method.getLabelRes())
            }

            findViewById<SwitchCompat>(R.id.item_send_receipt_option_switch)?.let { switch ->
                switch.isSaveEnabled = false
                // This is assigned before the listener is attached, so setting the initial state
                // does not trigger `onSwitchToggled`.
                switch.isChecked = config.enabled
                switch.setOnCheckedChangeListener { compoundButton, isChecked ->
                    onSwitchToggled(config, compoundButton, isChecked)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): SettingsSendMethodFragment = SettingsSendMethodFragment()
    }

    override fun onPause() {
        super.onPause()
        // Every pause persists the edits made through the switches. The empty callback ignores the
        // save result.
        DataManager.saveUserConfig { }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When no common activity is found, no rows are added and the container stays empty.
        this.findCommonActivity()?.also { context ->

            SendMethod.values()
                .filter { it.isSupportedOnDevice() }
                .mapNotNull { it.config }
                .forEach { config ->
                    val optionView = createOptionView(context, config)
                    // Rows are appended in the declaration order of `SendMethod` values.
                    viewBinding.container.addView(optionView)
                }
        }
    }
}
