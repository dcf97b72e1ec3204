/*
 * Click handler that calls AppLifecycleManager.dismissModal for its stored activity, ignoring the
 * clicked view.
 */
package com.cysafen.cbp.sps.app.modal

import android.app.Activity
import android.view.View
import ui.AppLifecycleManager

class ModalResetPasswordCancelClick(
    private val activity: Activity
) : (View) -> Unit {
    override fun invoke(view: View) {
        AppLifecycleManager.dismissModal(activity)
    }
}
