/*
 * Shows modals for picking a host or a merchant from a list. Each uses a RecyclerView with a
 * LinearLayoutManager and an adapter whose item callback reports the choice and then dismisses the
 * modal. A single enabled flag, shared by every merchant modal, stops the exit-app callback from
 * reporting an error once a merchant has been picked.
 */
package com.cysafen.cbp.sps.app.modal

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.mobile.launch.login.HostAdapter
import com.cysafen.cbp.sps.app.mobile.launch.login.MerchantAdapter
import com.cysafen.cbp.sps.app.model.Merchant
import ui.AppLifecycleManager

object ModalLoginSelect {

    // region Internal

    private var enabled = true

    // endregion Internal

    // region API

    fun showHost(activity: Activity?, hosts: List<String>, onDone: (String) -> Unit) {
        if (activity == null) return

        val modal = AppLifecycleManager.createModal(activity, ModalType.SELECT_HOST) ?: return

        // The chosen host string goes to onDone before the modal is dismissed. This modal passes
        // no onExitApp handler.
        val hostAdapter = HostAdapter(hosts) {
            onDone(it)
            AppLifecycleManager.dismissModal(activity)
        }

        modal.view.findViewById<RecyclerView>(R.id.hostSelector_recyclerView)?.run {
            layoutManager = LinearLayoutManager(activity)
            adapter = hostAdapter
        }

        hostAdapter.notifyDataSetChanged()

        AppLifecycleManager.showModal(activity, modal)
    }

    fun showMerchant(activity: Activity?, stores: List<Merchant>, onDone: (Merchant) -> Unit, onError: () -> Unit) {
        if (activity == null) return

        // onExitApp calls onError only while enabled is still true, so an exit after a merchant
        // has been chosen is not reported as an error.
        val modal = AppLifecycleManager.createModal(activity, ModalType.SELECT_STORE,
            onExitApp = {
                if (enabled) onError()
            }) ?: return

        val merchantAdapter = MerchantAdapter(stores) { merchant ->
            enabled = false
            onDone(merchant)
            AppLifecycleManager.dismissModal(activity)
        }

        modal.view.findViewById<RecyclerView>(R.id.merchantSelector_recyclerView)?.run {
            layoutManager = LinearLayoutManager(activity)
            adapter = merchantAdapter
        }

        merchantAdapter.notifyDataSetChanged()
        // Reset after building so that a pick made in an earlier merchant modal does not silence
        // errors for this one.
        enabled = true

        AppLifecycleManager.showModal(activity, modal)
    }
    // endregion API

}
