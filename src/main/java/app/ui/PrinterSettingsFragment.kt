/*
 * Shows a printer's connection state and lets the user connect, disconnect, print a test page or
 * stop printing through PrinterApi. When its view is created, the fragment registers itself as a
 * state listener and then connects. Each state change rebuilds the panel on the UI thread from
 * PrinterApi's current values, not from the state passed in. A looping animated status icon shows
 * until the first update, which hides it. onDestroy unregisters the listener and then disconnects.
 */
package app.ui

import android.graphics.drawable.Animatable
import android.graphics.drawable.Animatable2
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.ui.PrinterController.PrinterState
import app.ui.PrinterController.PrinterStateListener
import com.cysafen.cbp.sps.app.R

/**
 * Fragment for printer settings and management.
 * 
 * UI updates triggered by printer state changes are posted to the main thread
 * via [android.app.Activity.runOnUiThread].
 */
class PrinterSettingsFragment : Fragment(), PrinterStateListener {
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_settings_printer, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Animate icon
        view.findViewById<ImageView>(UiR.id.statusIcon)?.let {
            (it.drawable as? Animatable)?.start()
            (it.drawable as? AnimatedVectorDrawable)?.registerAnimationCallback(object : Animatable2.AnimationCallback() {
                // Looks the icon up again through the fragment's current view, so once the view is
                // gone the lookup yields null and the loop stops.
                override fun onAnimationEnd(drawable: Drawable?) {
                    // Restart the animation loop
                    this@PrinterSettingsFragment.view?.findViewById<ImageView>(UiR.id.statusIcon)?.let { icon ->
                        (icon.drawable as? Animatable)?.start()
                    }
                }
            })
        }
        
        // The fragment's view is already set when onViewCreated runs, so the lookups in
        // setupClickListeners find the buttons.
        setupClickListeners()
        // The listener is added before connect so that state changes caused by connect reach
        // updateUi.
        PrinterApi.addPrinterStateListener(this)
        PrinterApi.connect()
    }
    
    override fun onDestroy() {
        // The listener is removed before disconnect, so the state change from disconnecting is not
        // delivered to this fragment.
        PrinterApi.removePrinterStateListener(this)
        PrinterApi.disconnect()
        super.onDestroy()
    }
    
    // PrinterController.PrinterStateListener
    
    override fun onPrinterStateChanged(state: PrinterState) {
        // Post UI updates to the main thread
        activity?.runOnUiThread {
            // When the fragment is detached, activity is null and the update is dropped.
            updateUi()
        }
    }
    
    private fun setupClickListeners() {
        view?.findViewById<Button>(UiR.id.connectButton)?.setOnClickListener { connectPrinter(it) }
        view?.findViewById<Button>(UiR.id.printButton)?.setOnClickListener { printTestPage(it) }
        // The button with id settingsButton calls stopPrinting.
        view?.findViewById<Button>(UiR.id.settingsButton)?.setOnClickListener { stopPrinting(it) }
        view?.findViewById<Button>(UiR.id.disconnectButton)?.setOnClickListener { disconnectPrinter(it) }
    }
    
    private fun updateUi() {
        view?.findViewById<ImageView>(UiR.id.statusIcon)?.let {
            (it.drawable as? Animatable)?.stop()
            // The first update replaces the loading icon and text with the panel for the rest of
            // the view's life.
            it.visibility = View.GONE
        }
        view?.findViewById<TextView>(UiR.id.statusText)?.visibility = View.GONE
        view?.findViewById<ConstraintLayout>(UiR.id.panelLayout)?.visibility = View.VISIBLE
        
        view?.findViewById<TextView>(UiR.id.stateText)?.text = getStringRes(if (PrinterApi.isConnected) R.string.printer_connected else R.string.printer_not_connected)
        // When connected, the detail text is the enum constant's name, for example CONNECTED.
        view?.findViewById<TextView>(UiR.id.stateDetailText)?.text = if (PrinterApi.isConnected) PrinterApi.connectionState.name else getStringRes(R.string.printer_not_available)
        // joinToString uses ", " by default, so labels A and B show as "A, B". Null labels show
        // the not-available text.
        view?.findViewById<TextView>(UiR.id.labelsText)?.text = PrinterApi.labels?.joinToString() ?: getStringRes(R.string.printer_not_available)
        
        // Only the exact CONNECTED state hides the offline layout; every other state shows it and
        // hides the disconnect and settings buttons.
        if (PrinterApi.connectionState == PrinterState.CONNECTED) {
            view?.findViewById<ConstraintLayout>(UiR.id.offlineLayout)?.visibility = View.GONE
            view?.findViewById<Button>(UiR.id.disconnectButton)?.visibility = View.VISIBLE
            view?.findViewById<Button>(UiR.id.settingsButton)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<ConstraintLayout>(UiR.id.offlineLayout)?.visibility = View.VISIBLE
            view?.findViewById<Button>(UiR.id.disconnectButton)?.visibility = View.GONE
            view?.findViewById<Button>(UiR.id.settingsButton)?.visibility = View.GONE
        }
    }

    private fun getStringRes(resId: Int): String? {
        // Returns null when the fragment has no context, and a TextView shows null text as empty.
        return context?.resources?.getString(resId)
    }
    
    private fun connectPrinter(view: View) {
        PrinterApi.connect()
    }
    
    private fun disconnectPrinter(view: View) {
        PrinterApi.disconnect()
    }
    
    private fun printTestPage(view: View) {
        PrinterApi.printTestPage()
    }
    
    private fun stopPrinting(view: View) {
        PrinterApi.stopPrinting()
    }
    
    companion object {
        /**
         * JvmStatic lets Java callers write PrinterSettingsFragment.newInstance() without going
         * through Companion.
         */
        @JvmStatic
        fun newInstance(): PrinterSettingsFragment = PrinterSettingsFragment()
    }
}
