/*
 * Runs two pre-authorization steps, collect and done, each in its own modal that hands the real
 * work to the caller through a Callback. Each show method creates the modal, wires the close icon
 * to dismiss it, and shows it. Tapping the main button disables it, hides the close icon and calls
 * onDone. Success dismisses the modal. Failure rewrites the same modal into an error state and
 * re-enables the button, so its unchanged listener becomes the retry and calls onDone again with a
 * fresh Callback.
 */
package com.cysafen.cbp.sps.app.modal

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.FailureParser
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import com.cysafen.cbp.sps.sdk.common.Failure
import ui.AppLifecycleManager
import ui.ModalCustomDialog
import com.cysafen.cbp.sps.sdk.common.Callback

object ModalPreAuth {

    /**
     * The caller's onDone must end by calling success or failure on the Callback it gets; until
     * then the button stays disabled and the close icon hidden, so neither control can close the
     * modal.
     */
    fun showCollect(activity: Activity?, onDone: (Callback) -> Unit) {
        if (activity == null) return
        // If createModal yields null, nothing is wired or shown and onDone is never called.
        val modal = AppLifecycleManager.createModal(activity, ModalType.PREAUTH_COLLECT, false) ?: return
        modal.dialog.findViewById<ImageView?>(R.id.dialog_preauth_collect_close)?.setSafeOnClickListener {
            AppLifecycleManager.dismissModal(activity)
        }
        modal.dialog.findViewById<Button?>(R.id.dialog_preauth_collect_done)?.let { doneButton ->
            doneButton.setSafeOnClickListener {
                // Disabling the button before onDone runs stops a second tap from starting another
                // attempt while one is pending.
                doneButton.isEnabled = false
                modal.dialog.findViewById<ImageView?>(R.id.dialog_preauth_collect_close)?.visibility = View.GONE
                onDone(object : Callback {
                    override fun success(info: Any?) {
                        AppLifecycleManager.dismissModal(activity)
                    }

                    override fun failure(failure: Failure) {
                        // The modal is kept open and reused rather than replaced, so the existing
                        // done listener drives the retry.
                        showCollectFailure(modal, activity, failure)
                    }
                })
            }
        }
        AppLifecycleManager.showModal(activity, modal)
    }

    /**
     * The title, text and image replaced here are not restored when retry is pressed, so the error
     * content stays visible until a later success dismisses the modal.
     */
    private fun showCollectFailure(modal: ModalCustomDialog, activity: Activity, failure: Failure) {
        // Map failure to user-facing error and display details
        val ufe = FailureParser.fromFailure(failure, FailureParser.FailureContext.Payment)
        val errorIcon = AppCompatResources.getDrawable(modal.dialog.context, R.drawable.ic_error_cloud)
        modal.dialog.findViewById<ImageView?>(R.id.dialog_preauth_collect_close)?.visibility = View.VISIBLE
        modal.dialog.findViewById<TextView?>(R.id.dialog_preauth_collect_title)?.text = activity.getText(R.string.paymentCard_error_title_error)
        modal.dialog.findViewById<TextView?>(R.id.dialog_preauth_collect_text)?.text = ufe.detailText
        modal.dialog.findViewById<ImageView?>(R.id.dialog_preauth_collect_image)?.setImageDrawable(errorIcon)
        modal.dialog.findViewById<Button?>(R.id.dialog_preauth_collect_done)?.let { btn ->
            btn.isEnabled = true
            btn.text = activity.getText(R.string.global_retry)
        }
    }

    /**
     * Follows the same flow as showCollect, but uses the PREAUTH_DONE layout and its view ids.
     */
    fun showDone(activity: Activity?, onDone: (Callback) -> Unit) {
        if (activity == null) return
        val modal = AppLifecycleManager.createModal(activity, ModalType.PREAUTH_DONE, false) ?: return
        modal.dialog.findViewById<ImageView?>(R.id.dialog_preauth_done_close)?.setSafeOnClickListener {
            AppLifecycleManager.dismissModal(activity)
        }
        modal.dialog.findViewById<Button?>(R.id.dialog_preauth_confirm_done)?.let { doneButton ->
            doneButton.setSafeOnClickListener {
                doneButton.isEnabled = false
                modal.dialog.findViewById<ImageView?>(R.id.dialog_preauth_done_close)?.visibility = View.GONE
                onDone(object : Callback {
                    override fun success(info: Any?) {
                        AppLifecycleManager.dismissModal(activity)
                    }

                    override fun failure(failure: Failure) {
                        showDoneFailure(modal, activity, failure)
                    }
                })
            }
        }
        AppLifecycleManager.showModal(activity, modal)
    }

    /**
     * Unlike the collect failure, only the confirm text changes; the title and image keep their
     * content.
     */
    private fun showDoneFailure(modal: ModalCustomDialog, activity: Activity, failure: Failure) {
        val ufe = FailureParser.fromFailure(failure, FailureParser.FailureContext.Payment)
        // Show detail text and allow retry
        modal.dialog.findViewById<TextView?>(R.id.dialog_preauth_confirm_text)?.text = ufe.detailText
        modal.dialog.findViewById<ImageView?>(R.id.dialog_preauth_done_close)?.visibility = View.VISIBLE
        modal.dialog.findViewById<Button?>(R.id.dialog_preauth_confirm_done)?.let { btn ->
            btn.isEnabled = true
            btn.text = activity.getText(R.string.global_retry)
        }
    }
}
