/*
 * Forwards each UI event to the session tracker with the owner's callback.
 */
package app.ui

internal class RequestDispatcher(
    private val sessionTracker: SessionTracker,
    private val owner: SessionOwner,
) : (UiEvent) -> Unit {

    override fun invoke(event: UiEvent) {
        sessionTracker.sendEvent(event, SessionOwner.callbackFor(owner))
    }
}
