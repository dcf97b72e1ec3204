/*
 * Builds and shows two location-permission modals through AppLifecycleManager: one that asks for
 * location and one shown after a denial. Each call needs a non-null activity and a modal from
 * createModal; without either it returns without showing anything. Feature flags set which
 * branding and prompt sections are visible. Each button dismisses the modal for that activity
 * before it runs its callback or opens the system settings.
 */
package com.cysafen.cbp.sps.app.modal

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import com.cysafen.cbp.sps.sdk.common.Failure
import ui.AppLifecycleManager
import ui.FeatureFlags

object ModalLocation {

    // region API
    /**
     * Display the modal to request user location.
     *
     * The failure callback will be invoked with an error of [Failure.Error.SecurityLocationNotProvided]
     * if the user choose to deny location permission.
     */
    fun showAsk(activity: Activity?, onApprove: () -> Unit, onDeny: (failure: Failure) -> Unit) {
        if (activity == null) return

        val modal = AppLifecycleManager.createModal(activity, ModalType.LOCATION_ASK) ?: return

        modal.view.findViewById<LinearLayout>(R.id.modal_location_request_top_first)?.run {
            visibility = if (FeatureFlags.SHOW_LOCATION_REQUEST_TOP) View.VISIBLE else View.GONE
        }

        // Visibility is first set from the bottom flag; the blank-text check further down can
        // still hide this view even when the flag is on.
        modal.view.findViewById<TextView>(R.id.modal_location_request_activate)?.run {
            visibility = if (FeatureFlags.SHOW_LOCATION_REQUEST_BOTTOM) View.VISIBLE else View.GONE
        }

        modal.view.findViewById<LinearLayout>(R.id.modal_location_request_cysafen)?.run {
            visibility = if (FeatureFlags.SHOW_LOCATION_REQUEST_BRAND) View.VISIBLE else View.GONE
        }

        // Hide the activation text when it has no visible content
        modal.view.findViewById<TextView>(R.id.modal_location_request_activate)?.run {
            if (text.isEmpty() || text.isBlank() || text == " ") visibility = View.GONE
        }

        // The modal is dismissed before onApprove runs, so the caller's work starts after the
        // prompt has closed.
        modal.view.findViewById<Button>(R.id.modal_location_request_approve)?.setSafeOnClickListener {
            AppLifecycleManager.dismissModal(activity)
            onApprove()
        }

        modal.view.findViewById<Button>(R.id.modal_location_request_deny)?.setSafeOnClickListener {
            AppLifecycleManager.dismissModal(activity)
            // A denial is reported as a Failure carrying SecurityLocationNotProvided, matching the
            // contract in the doc comment above.
            onDeny(Failure(
                Failure.Error.SecurityLocationNotProvided,
                "user denied location"))
        }

        AppLifecycleManager.showModal(activity, modal)
    }

    /**
     * Display the modal to notify user location permission denied.
     */
    fun showDeny(activity: Activity?) {
        if (activity == null) return

        val modal = AppLifecycleManager.createModal(activity, ModalType.LOCATION_DENY) ?: return

        // Uses the same brand flag as the ask modal, so both location modals show or hide branding
        // together.
        modal.view.findViewById<LinearLayout>(R.id.modal_location_cysafen)?.run {
            visibility = if (FeatureFlags.SHOW_LOCATION_REQUEST_BRAND) View.VISIBLE else View.GONE
        }

        modal.view.findViewById<Button>(R.id.modal_location_deny_approve)?.setSafeOnClickListener {
            AppLifecycleManager.dismissModal(activity)

            // Opens this app's system details page, where the user can grant the permission by
            // hand. The package URI comes from the activity, and FLAG_ACTIVITY_NEW_TASK lets the
            // settings screen start as its own task.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.fromParts("package", activity.packageName, null)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            activity.startActivity(intent)
        }

        AppLifecycleManager.showModal(activity, modal)
    }
    // endregion API

}
