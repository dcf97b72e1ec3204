/*
 * Routes a request's outcome to an activity-bound completion on that activity's UI thread. Success
 * reports a null failure. On failure, a network outage shows an error modal and a missing user
 * reopens the splash screen. Any other error optionally logs out, then passes the failure to the
 * completion.
 */
package com.cysafen.cbp.sps.app.shared

import com.cysafen.cbp.sps.app.activity.CommonActivity
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.helpers.AppFailure.AppError
import com.cysafen.cbp.sps.app.modal.ModalRequestError
import com.cysafen.cbp.sps.app.helpers.FailureParser
import ui.ResultCallback3

internal class ActivityCallback(
    private val activity: CommonActivity?,
    private val completion: (AppFailure?) -> Unit,
    private val logoutUser: Boolean,
): ResultCallback3<Any> {

    private fun notifyCompletion(completion: (AppFailure?) -> Unit) = completion(null)

    private fun handleFailure(
        failure: AppFailure,
        activity: CommonActivity,
        logoutUser: Boolean,
        completion: (AppFailure?) -> Unit,
    ) {
        when {
            // The network and user-not-found branches return without calling the completion.
            failure.error == AppError.UnavailableNetwork -> {
                ModalRequestError.show(
                    activity,
                    FailureParser.fromAppFailure(failure).finalMessage,
                    null,
                    false,
                )
            }
            failure.error == AppError.UserNotFound -> activity.openSplashActivity()
            else -> {
                if (logoutUser) {
                    activity.logout(true, false)
                }
                completion(failure)
            }
        }
    }

    override fun success(success: Any?) {
        // With a null activity nothing runs, so the completion is never called on either path.
        activity?.runOnUiThread { notifyCompletion(completion) }
    }

    override fun failure(failure: AppFailure) {
        activity?.let { current -> current.runOnUiThread { handleFailure(failure, current, logoutUser, completion) } }
    }
}
