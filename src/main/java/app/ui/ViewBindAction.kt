/*
 * Function object that ignores its view argument and refreshes the owning controller.
 */
package app.ui

import android.view.View

internal class ViewBindAction(private val owner: CardReaderController) : (View) -> Unit {
    override fun invoke(view: View) = bindView(view)
    fun bindView(view: View) {
        owner.refresh()
    }
}
