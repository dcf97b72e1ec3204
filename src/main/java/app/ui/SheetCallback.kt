/*
 * Turns both a delivered result and attachment to a UI event into a refresh of the owner; the
 * result value itself is never read.
 */
package app.ui

class SheetCallback(private val owner: FragmentAnimator) : ResultCallback {
    override fun accept(result: Any?) {
        // A non-null result that is not a Boolean makes this cast throw before any refresh.
        onResult(result as Boolean?)
    }

    fun onResult(success: Boolean?) {
        owner.refresh()
    }

    override fun attachTo(uiEvent: UiEvent) {
        owner.refresh()
    }
}
