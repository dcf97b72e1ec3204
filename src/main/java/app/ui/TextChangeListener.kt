/*
 * Only onTextChanged forwards anything, so each edit reaches the handler once, during the change.
 */
package app.ui

import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatcher that hands every text change, together with the item's state,
 * on to [ItemActionHandler.applyTextChange].
 */
class TextChangeListener(
    private val state: ItemActionHandler.ItemState,
    private val key: String,
    private val index: Int,
    private val flag: Boolean,
    private val handler: ItemActionHandler,
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Reads state.field and state.adjustment on every call rather than once at construction,
        // so their current values are passed; the edit's start offset is not passed on.
        ItemActionHandler.applyTextChange(key, index, flag, handler, state.field, state.adjustment, s, before, count)
    }

    override fun afterTextChanged(s: Editable) {
    }
}
