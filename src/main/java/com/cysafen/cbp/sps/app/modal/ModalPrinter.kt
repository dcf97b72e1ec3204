/*
 * Builds a printer modal that starts its loading animation and sets a connecting title. Before the
 * modal is shown, the same method hides the loading layout, reveals the close button and shows an
 * unavailable message. The caller gets the dialog back, or null when the activity is null or
 * createModal yields null.
 */
package com.cysafen.cbp.sps.app.modal

import android.app.Activity
import android.graphics.drawable.Animatable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import ui.AppLifecycleManager

object ModalPrinter {

    /**
     * In this method, onClose is called only from the close button's listener, and only after the
     * modal is dismissed.
     */
    fun show(activity: Activity?, onClose: () -> Unit): BottomSheetDialog? {
        if (activity == null) return null
        val modal = AppLifecycleManager.createModal(activity, ModalType.PRINTER) ?: return null

        // Start GIF animation if available
        modal.dialog.findViewById<ImageView>(R.id.printReceiptDialog_loadingGif)?.let { loadingGif ->
            (loadingGif.drawable as? Animatable)?.start()
        }

        modal.dialog.findViewById<TextView>(R.id.printReceiptDialog_loadingTitle)?.text =
            activity.resources.getString(R.string.print_connect)

        modal.dialog.findViewById<Button>(R.id.printReceiptDialog_closeButton)?.setSafeOnClickListener {
            AppLifecycleManager.dismissModal(activity)
            onClose()
        }

        // Hide the loading layout and show the close button
        modal.dialog.findViewById<ConstraintLayout>(R.id.printReceiptDialog_loadingLayout)?.visibility = View.INVISIBLE
        modal.dialog.findViewById<Button>(R.id.printReceiptDialog_closeButton)?.visibility = View.VISIBLE

        // Show unavailable error line
        modal.dialog.findViewById<TextView>(R.id.printReceiptDialog_mainText)?.let { tv ->
            tv.text = activity.resources.getString(R.string.print_unavailable)
            tv.visibility = View.VISIBLE
        }

        AppLifecycleManager.showModal(activity, modal)
        return modal.dialog
    }
}
