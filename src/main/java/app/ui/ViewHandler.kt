/*
 * Makes a View function that resets the card reader on every invocation and ignores the view.
 */
package app.ui

import android.view.View

internal class ViewHandler(
    private val cardReaderController: CardReaderController
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        handleView(view)
    }

    fun handleView(view: View) {
        cardReaderController.resetCardReader()
    }
}
