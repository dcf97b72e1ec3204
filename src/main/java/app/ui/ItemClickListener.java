/*
 * Routes every click to the static ItemClickHandler.handleItemClick together with the handler
 * stored at construction.
 */
package app.ui;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final ItemClickHandler handler;

    public ItemClickListener(final ItemClickHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(final View view) {
        ItemClickHandler.handleItemClick(handler, view);
    }
}
