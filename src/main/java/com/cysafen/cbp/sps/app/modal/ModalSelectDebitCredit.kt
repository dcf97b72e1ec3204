/*
 * Shows the debit/credit choice modal. Each card button dismisses it and then reports its CardType
 * to onDone, while the close icon dismisses it without calling onDone.
 */
package com.cysafen.cbp.sps.app.modal

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import com.cysafen.cbp.sps.sdk.common.CardType
import ui.AppLifecycleManager

object ModalSelectDebitCredit {
    fun show(activity: Activity?, onDone: (CardType) -> Unit) {
        if (activity == null) return
        val modal = AppLifecycleManager.createModal(activity, ModalType.SELECT_DEBIT_CREDIT)
        // When no modal is created, nothing is shown and onDone is never called.
        if (modal == null) {
            return
        }
        modal.dialog.findViewById<Button>(R.id.select_credit_button)?.setSafeOnClickListener {
            // Dismissal is requested before onDone, so the callback runs after dismissModal
            // returns.
            AppLifecycleManager.dismissModal(activity)
            onDone(CardType.Credit)
        }
        modal.dialog.findViewById<Button>(R.id.select_debit_button)?.setSafeOnClickListener {
            AppLifecycleManager.dismissModal(activity)
            onDone(CardType.Debit)
        }
        modal.dialog.findViewById<ImageView>(R.id.close)?.setSafeOnClickListener {
            AppLifecycleManager.dismissModal(activity)
        }

        AppLifecycleManager.showModal(activity, modal)
    }
}
