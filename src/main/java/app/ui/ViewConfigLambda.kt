package app.ui

import android.view.View

/**
 * Resets the view state of the card reader when invoked with a view.
 *
 * @property cardReader the [CardReaderController] fragment to reset.
 */
class ViewConfigLambda(private val cardReader: CardReaderController) : (View) -> Unit {
    /**
     * Resets the view state.
     */
    override fun invoke(view: View) {
        cardReader.resetView()
    }
}
