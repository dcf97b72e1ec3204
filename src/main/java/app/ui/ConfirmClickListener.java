/*
 * Passes a view click to ClickHost.handleClick with the host given at construction, updating
 * shared static counters modulo 128 that only steer branches.
 */
package app.ui;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    private static int cursor;
    private static int lastCursor = 1;
    public final ClickHost target;

    public ConfirmClickListener(ClickHost clickHost) {
        this.target = clickHost;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = lastCursor + 41;
        cursor = i % 128;
        ClickHost.handleClick(this.target, view);
        if (i % 2 != 0) {
            int i2 = 14 / 0;
        }
        int i3 = lastCursor;
        // (a & b) + (a | b) is a + b, so cursor becomes (lastCursor + 89) % 128.
        cursor = ((i3 & 89) + (i3 | 89)) % 128;
    }
}
