/*
 * On every global layout pass of the view tree it is registered with, calls
 * ItemActionHandler.getCheckResult with the stored handler and discards any result.
 */
package app.ui;

import android.view.ViewTreeObserver;

public final class LayoutChangeListener
        implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ItemActionHandler handler;

    public LayoutChangeListener(final ItemActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onGlobalLayout() {
        ItemActionHandler.getCheckResult(handler);
    }
}
