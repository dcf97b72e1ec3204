/*
 * Forwards each click to ItemActionHandler.performAction with the view and handler stored at
 * construction, passing the clicked view as a separate argument.
 */
package app.ui;

import android.view.View;

public final class ItemActionClickListener implements View.OnClickListener {
    public final View view;

    public final ItemActionHandler handler;

    public ItemActionClickListener(final View view, final ItemActionHandler handler) {
        this.view = view;
        this.handler = handler;
    }

    @Override
    public final void onClick(final View v) {
        ItemActionHandler.performAction(view, handler, v);
    }
}
