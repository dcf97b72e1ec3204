/*
 * Click listener that forwards each click, with its stored ViewActionHandler, to
 * ViewActionHandler.handleClick.
 */
package app.ui;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {
    /**
     * Never assigned, so it stays 0.
     */
    private static int seed = 0;
    private static int mark = 1;
    public final ViewActionHandler handler;

    public ViewClickListener(final ViewActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(final View v) {
        // Rolling counter; its parity picks the branch, both of which forward the click.
        int shifted = seed + 46;
        // ~x + 2x equals x - 1, so next is 46 - 1 = 45, which is odd, so the else branch runs.
        int next = ~shifted + ((shifted & ~0) << 1);
        mark = next % 128;
        if (next % 2 == 0) {
            ViewActionHandler.handleClick(this.handler, v);
            int length = ((Object[]) null).length;
        } else {
            ViewActionHandler.handleClick(this.handler, v);
        }
    }
}
