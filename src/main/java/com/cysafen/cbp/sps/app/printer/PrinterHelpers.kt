/*
 * Runs a receipt print behind a bottom-sheet modal, keeping the receipt, activity, dialog and
 * retry count in fields of this singleton so that asynchronous callbacks can reach them.
 * printReceipt fills those fields, registers printerStateListener and asks PrinterController to
 * connect. A CONNECTED state leads to sendPrintRequest, and any other state waits 500 ms and calls
 * retryPrinterConnection. Up to three reconnects update the loading title before the failure view
 * appears. clearState, called by the modal callback and by both end paths, nulls the fields, and
 * the null checks then keep later callbacks away from the dialog.
 */
package com.cysafen.cbp.sps.app.printer

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.helpers.scheduleDispatchTask
import com.cysafen.cbp.sps.app.modal.ModalPrinter
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.google.android.material.bottomsheet.BottomSheetDialog
import ui.PrinterController

/**
 * The object holds an Activity in a field, and clearState drops that reference when a print ends
 * or the ModalPrinter callback runs.
 */
@SuppressLint("StaticFieldLeak")
object PrinterHelpers {

    private var activity: Activity? = null
    private var receipt: Receipt? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Reconnect attempts for the current print: printReceipt resets it to 0 and
     * retryPrinterConnection caps it at 3. It is also the number of dots shown in the loading
     * title.
     */
    private var retryCount: Int = 0

    val isAvailable: Boolean
        get() = false

    private fun clearState() {
        activity = null
        receipt = null
        bottomSheetDialog = null
    }

    fun printReceipt(receipt: Receipt, activity: CommonActivity) {
        this.receipt = receipt
        this.activity = activity
        this.retryCount = 0
        this.bottomSheetDialog = ModalPrinter.show(activity) {
            clearState()
        }
        PrinterController.addStateListener(printerStateListener)
        PrinterController.connect()
    }

    private val printerStateListener = object : PrinterStateListener {
        // NONE, DISCONNECTED and PENDING all take the else branch, so each such change schedules
        // another retry check 500 ms later.
        override fun onStateChanged(state: State) {
            if (state == State.CONNECTED) {
                sendPrintRequest()
            } else {
                scheduleDispatchTask("PrintRetryWait", 500) {
                    retryPrinterConnection()
                }
            }
        }
    }

    private fun sendPrintRequest() {

        // Any null field means clearState already ran, for example after the modal callback, so
        // nothing is printed.
        if (bottomSheetDialog == null || receipt == null || activity == null) {
            clearState()
            return
        }

        findLoadingTitle()?.text = activity?.resources?.getString(R.string.print_action)

        PrinterController.setReceipt(receipt!!)
        PrinterController.addStateListener(printerStateListener)
        PrinterController.connect()

        scheduleDispatchTask("PrintWait", 1000) {
            activity?.runOnUiThread {
                showPrintingViews()
                clearState()
            }
        }
    }

    private fun retryPrinterConnection() {
        // The printer may have connected during the 500 ms wait, in which case there is nothing to
        // retry.
        if (PrinterController.currentState() == State.CONNECTED) return
        if (bottomSheetDialog == null) return

        // With retryCount at 2, the third attempt sets it to 3 and the title shows the connect
        // string plus three dots; the next call takes the else branch.
        if (retryCount < 3) {
            // Try reconnect printer
            retryCount += 1
            PrinterController.disconnect()
            PrinterController.connect()
            activity?.runOnUiThread {
                showConnectingDots()
            }
        } else {
            // After clearState the dialog is null, so retries triggered by this connect stop at
            // the check above.
            activity?.runOnUiThread {
                showConnectFailed()
                clearState()
                PrinterController.addStateListener(printerStateListener)
                PrinterController.connect()
            }
        }
    }

    private fun showConnectingDots() {
        val connectText = activity?.resources?.getString(R.string.print_connect)
        val dots = ".".repeat(this.retryCount)
        this.findLoadingTitle()?.text = "$connectText $dots"
    }

    private fun findLoadingTitle() = bottomSheetDialog?.findViewById<TextView?>(R.id.printReceiptDialog_loadingTitle)

    private fun showConnectFailed() {
        this.getMainText()?.text = activity?.resources?.getString(R.string.print_connect_failed)
        this.getMainText()?.visibility = View.VISIBLE
        this.getLoadingLayout()?.visibility = View.INVISIBLE
        this.getCloseButton()?.visibility = View.VISIBLE
    }

    private fun showPrintingViews() {
        this.getLoadingLayout()?.visibility = View.INVISIBLE
        this.getMainText()?.visibility = View.VISIBLE
        this.getCloseButton()?.visibility = View.VISIBLE
    }

    private fun getLoadingLayout() = this.bottomSheetDialog?.findViewById<ConstraintLayout?>(R.id.printReceiptDialog_loadingLayout)

    private fun getMainText() = this.bottomSheetDialog?.findViewById<TextView?>(R.id.printReceiptDialog_mainText)

    private fun getCloseButton() = this.bottomSheetDialog?.findViewById<Button?>(R.id.printReceiptDialog_closeButton)

    interface PrinterStateListener {
        fun onStateChanged(state: State)
    }

    enum class State {
        NONE,
        DISCONNECTED,
        PENDING,
        CONNECTED
    }
}
