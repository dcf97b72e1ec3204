/*
 * Shows a payment-method picker with the given title and reveals one button for each listed
 * method. Tapping a button navigates to that method's navDirections. Methods absent from the list
 * keep whatever visibility the layout gives their buttons.
 */
package com.cysafen.cbp.sps.app.modal

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import com.cysafen.cbp.sps.app.shared.PaymentMethod
import ui.AppLifecycleManager

object ModalSelectPayment {
    // Each payment method has its own (initially hidden) button in the dialog
    private fun findButton(method: PaymentMethod, dialog: Dialog): Button = dialog.findViewById<Button>(
        when (method) {
            // The when is used as an expression without else, so each PaymentMethod value needs a
            // button id here or the code will not compile.
            PaymentMethod.Card -> R.id.paymentMethodDialog_buttonCard
            PaymentMethod.Cash -> R.id.paymentMethodDialog_buttonCash
            PaymentMethod.QR -> R.id.paymentMethodDialog_buttonQR
            PaymentMethod.Link -> R.id.paymentMethodDialog_buttonLink
        }
    )

    fun show(activity: Activity?, title: String, methods: List<PaymentMethod>) {
        if (activity == null) return
        val modal = AppLifecycleManager.createModal(activity, ModalType.SELECT_PAYMENT)
        if (modal == null) {
            return
        }

        modal.dialog.findViewById<TextView>(R.id.paymentMethodDialog_title)?.text = title

        // findButton treats its lookup as non-null, so the button id of each listed method must
        // exist in the dialog layout.
        methods.forEach { method ->
            findButton(method, modal.dialog).apply {
                visibility = View.VISIBLE
                setSafeOnClickListener {
                    // Navigation starts without any dismissal call in this handler.
                    AppLifecycleManager.navigate(activity, method.navDirections)
                }
            }
        }

        AppLifecycleManager.showModal(activity, modal)
    }
}
