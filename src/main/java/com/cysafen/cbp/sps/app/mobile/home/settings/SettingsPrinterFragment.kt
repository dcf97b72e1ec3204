/*
 * Runs the printer settings screen. On view creation it starts a loading animation, wires each
 * button to a PrinterController action, registers itself as a state listener and asks the
 * controller to connect. Every state change the controller reports is posted to the UI thread,
 * where updateViews replaces the loading views with the content layout and fills in the connection
 * status, state name and printer names. The CONNECTED state reveals the test and disconnect
 * buttons, and every other state shows the connect buttons instead.
 */
package com.cysafen.cbp.sps.app.mobile.home.settings

import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import com.cysafen.cbp.sps.app.helpers.startAnimatedDrawable
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.printer.PrinterHelpers
import com.cysafen.cbp.sps.app.databinding.FragmentSettingsPrinterBinding
import ui.PrinterController

class SettingsPrinterFragment : Fragment(R.layout.fragment_settings_printer), PrinterHelpers.PrinterStateListener {
    // When the view goes away, the printer controller is told about it, stops telling this screen of
    // state changes, and the printer is disconnected
    private val viewBinding by viewBinding(
        FragmentSettingsPrinterBinding::bind,
        onViewDestroyed = {
            PrinterController.removeStateListener(this@SettingsPrinterFragment)
            PrinterController.attachFragment(this@SettingsPrinterFragment)
            PrinterController.disconnect()
        }
    )

    companion object {
        @JvmStatic
        fun newInstance(): SettingsPrinterFragment = SettingsPrinterFragment()

        // The string is looked up through the optional context, so a fragment with no context gets
        // null instead of a string.
        private fun Fragment.getStringOrNull(@StringRes id: Int): String? {
            return context?.resources?.getString(id)
        }
    }

    /**
     * Each call moves the screen from loading to content, so only the first call after creation
     * changes what is visible. Later calls stop an animation that is already stopped.
     */
    private fun updateViews() {
        (viewBinding.loadingImage.drawable as? Animatable)?.stop()
        viewBinding.loadingImage.visibility = View.GONE
        viewBinding.loadingLayout.visibility = View.GONE
        viewBinding.contentLayout.visibility = View.VISIBLE
        // The status line depends on isConnected(), while the button layout below depends on
        // currentState(), so the two are decided separately.
        viewBinding.connectionStatusText.text = PrinterController.run {
            if (isConnected()) getStringOrNull(R.string.printer_connected) else getStringOrNull(R.string.printer_not_connected)
        }
        viewBinding.printerStateText.text = PrinterController.run {
            // When connected, the raw enum constant name is shown, for example CONNECTED.
            if (isConnected()) currentState().name else getStringOrNull(R.string.printer_not_available)
        }
        // A null list shows the not-available text. A list of "A" and "B" is shown as "A, B",
        // using joinToString's default separator.
        viewBinding.printerNamesText.text = (PrinterController.printerNames()?.joinToString() ?: getStringOrNull(R.string.printer_not_available))
        // Only the CONNECTED state shows the test and disconnect buttons. Any other state hides
        // them and shows the connect buttons.
        when (PrinterController.currentState()) {
            PrinterHelpers.State.CONNECTED -> {
                viewBinding.connectButtons.visibility = View.GONE
                viewBinding.infoPrintButtonTest.visibility = View.VISIBLE
                viewBinding.infoPrintButtonDisconnect.visibility = View.VISIBLE
            }
            else -> {
                viewBinding.connectButtons.visibility = View.VISIBLE
                viewBinding.infoPrintButtonTest.visibility = View.GONE
                viewBinding.infoPrintButtonDisconnect.visibility = View.GONE
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The animation keeps running until the first state change reaches updateViews.
        viewBinding.loadingImage.drawable.startAnimatedDrawable(this)
        viewBinding.infoPrintButtonConnect.setSafeOnClickListener { PrinterController.connect() }
        viewBinding.infoPrintButtonConnectNew.setSafeOnClickListener { PrinterController.connectNew() }
        viewBinding.infoPrintButtonDisconnect.setSafeOnClickListener { PrinterController.disconnect() }
        viewBinding.infoPrintButtonTest.setSafeOnClickListener { PrinterController.test() }
        // The listener is registered before connect(), so any state change caused by that call is
        // delivered to this screen.
        PrinterController.addStateListener(this)
        PrinterController.connect()
    }

    override fun onStateChanged(state: PrinterHelpers.State) {
        // Views are touched only on the UI thread. If the fragment has no activity, the update is
        // dropped.
        activity?.runOnUiThread { updateViews() }
    }
}
