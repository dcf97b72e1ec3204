/*
 * Searches by wrapping the query, creating a full search session from the tracked launcher and
 * building the service call with that session's key, then subscribing callbacks that report
 * through the session to busyState.
 */
package app.ui

class SearchController(private val busyState: ResultCallback<Boolean>) {

    fun search(query: String) {
        val searchQuery = SearchQuery(query)
        val launcher = SessionTracker.launcher
        val session = launcher.create(RequestType.SEARCH, Mode.FULL)
        val api = ServiceFactory.createService(
            ResetPasswordService::class.java
        )
        val call = api.resetPassword(session.sessionKey, searchQuery)

        // The success payload is ignored, and only true is emitted to busyState.
        val successCallback = { _: Any? ->
            session.emitValue(busyState, true)
        }

        // Errors go through the session together with the same busyState.
        val errorHandler = { error: ErrorDetails ->
            session.sendEvent(error, busyState)
        }

        val action = CallbackSubscriber(successCallback, errorHandler)
        action.subscribe(call)
    }
}
