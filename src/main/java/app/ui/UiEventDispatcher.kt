/*
 * Function object that forwards each UiEvent unchanged to the callback's onEvent through dispatch.
 */
package app.ui

internal class UiEventDispatcher(private val callback: ResultCallback<Item>) : (UiEvent) -> Unit {

    override fun invoke(p1: UiEvent) {
        dispatch(p1)
    }

    fun dispatch(event: UiEvent) {
        callback.onEvent(event)
    }
}
