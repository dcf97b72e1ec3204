package app.ui

/**
 * Result callback for the logout action.
 * Logs the logout event and proceeds to splash screen.
 *
 */

internal class LogoutResultCallback(
    private val tracker: SessionTracker,
    private val logoutActivity: LogoutActivity
) : ResultCallback<Any> {

    /**
     * Logs the logout event and navigates to splash screen.
     *
     * @param c event received by the callback.
     */
    override fun onSuccess(c: UiEvent) {
        tracker.logEvent(c)
        LogoutActivity.proceedLogout(logoutActivity)
    }

    /**
     * Notifies the tracker, then proceeds to splash screen.
     *
     * @param e result object received by the callback.
     */
    override fun onError(e: Any) {
        tracker.dispatch()
        LogoutActivity.proceedLogout(logoutActivity)
    }
}
