package app.ui

import com.cysafen.cbp.sps.app.shared.DataManager

/**
 * Applies the current item from [DataManager] to the card reader when it is not blocked and is visible.
 *
 * @property cardReader the [CardReaderController] to refresh.
 */
class SessionRefreshAction(private val cardReader: CardReaderController) : () -> Unit {
    /**
     * Updates session state: applies the current item if the reader is visible.
     */
    override fun invoke() {
        if (cardReader.isBlocked) return

        if (cardReader.isVisible) {
            val item = DataManager.instance.currentItem()
            item?.let {
                cardReader.applyItem(it)
            }
        }
    }
}
