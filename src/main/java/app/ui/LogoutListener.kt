package app.ui

import com.cysafen.cbp.sps.sdk.common.Failure

/**
 * Listener set on the navigator when the logout screen resumes.
 * Runs the logout sequence, then reports to the session tracker.
 *
 */

internal class LogoutListener(
    private val logoutActivity: LogoutActivity,
    private val localOnly: Boolean,
    private val clearSession: Boolean,
    private val tracker: SessionTracker
) : ResultCallback3 {

    /**
     * Executes logout sequence, then notifies the session tracker.
     *
     * @param result optional result received by the listener
     */
    override fun onSuccess(result: Any?) {
        LogoutActivity.performLogout(logoutActivity, localOnly, clearSession)
        tracker.dispatch()
    }

    /**
     * Executes logout sequence, then passes the failure to the session tracker.
     *
     * @param failure failure received by the listener.
     */
    override fun onFailure(failure: Failure) {
        LogoutActivity.performLogout(logoutActivity, localOnly, clearSession)
        tracker.dispatch(failure)
    }
}
