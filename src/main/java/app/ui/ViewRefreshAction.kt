/*
 * Callable with any view, it discards that view and triggers the owner's refresh.
 */
package app.ui

import android.view.View

internal class ViewRefreshAction(private val owner: CardReaderController) : (View) -> Unit {
    override fun invoke(view: View) = applyToView(view)
    fun applyToView(view: View) {
        owner.refresh()
    }
}
