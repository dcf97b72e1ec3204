package app.ui

/**
 * Result callback for the data manager operation of the logout
 */
internal class SessionCallback (
    private val tracker: SessionTracker,
    private val logoutActivity: LogoutActivity
) : ResultCallback<Any> {

    /**
     * Logs the event and navigates to splash screen.
     *
     * @param e event received by the callback.
     */
    override fun onSuccess(e: UiEvent) {
        tracker.logEvent(e)
        LogoutActivity.proceedLogout(logoutActivity)
    }

    /**
     * Notifies the session tracker.
     * Then proceeds to splash screen.
     *
     * @param e result object received by the callback.
     */
    override fun onError(e: Any) {
        tracker.dispatch()
        LogoutActivity.proceedLogout(logoutActivity)
    }
}
