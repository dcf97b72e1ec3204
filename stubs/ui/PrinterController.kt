/*
 * Stand-in for the receipt printer's controller (a device, not rebuilt here): no printer is ever
 * found, so a connection attempt ends DISCONNECTED and the listeners are told so.
 */
package ui

import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.printer.PrinterHelpers

object PrinterController {
    private val listeners = mutableListOf<PrinterHelpers.PrinterStateListener>()
    private var state = PrinterHelpers.State.NONE
    private var receipt: Receipt? = null
    private var activity: android.app.Activity? = null

    /** Follows the printer while [activity] is shown (MainActivity). */
    fun register(activity: android.app.Activity, listener: PrinterHelpers.PrinterStateListener) {
        this.activity = activity
        addStateListener(listener)
    }

    fun unregister() {
        activity = null
        listeners.clear()
        disconnect()
    }

    fun setReceipt(receipt: Receipt) {
        this.receipt = receipt
    }

    fun addStateListener(listener: PrinterHelpers.PrinterStateListener) {
        if (listener !in listeners) listeners.add(listener)
    }

    fun removeStateListener(listener: PrinterHelpers.PrinterStateListener) {
        listeners.remove(listener)
    }

    fun currentState() = state

    fun connect() {
        state = PrinterHelpers.State.PENDING
        state = PrinterHelpers.State.DISCONNECTED
        listeners.toList().forEach { it.onStateChanged(state) }
    }

    fun disconnect() {
        state = PrinterHelpers.State.DISCONNECTED
    }

    fun isConnected() = state == PrinterHelpers.State.CONNECTED

    /** Names of the printers found nearby: none, as no printer is ever found. */
    fun printerNames(): List<String>? = null

    /** Looks for another printer than the last one: none is found either. */
    fun connectNew() = connect()

    /** Prints a test page on a connected printer; never connected here, so nothing is printed. */
    fun test() {}

    /** The settings screen that shows the printer's state (SettingsPrinterFragment). */
    private var fragment: androidx.fragment.app.Fragment? = null

    fun attachFragment(fragment: androidx.fragment.app.Fragment?) {
        this.fragment = fragment
    }
}
