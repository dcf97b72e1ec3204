/*
 * Click listener that forwards each click, with its stored CallbackHandler and NavRoute, to
 * CallbackHandler.dispatchClick, updating a counter before and after the call.
 */
package app.ui;

import android.view.View;

public final class BindClickListener implements View.OnClickListener {
    private static int seed = 1;
    /**
     * Never assigned, so it stays 0 and every click computes the same values.
     */
    private static int mark = 0;
    public final CallbackHandler binder;
    public final NavRoute target;

    public BindClickListener(final CallbackHandler binder, final NavRoute target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public final void onClick(final View it) {
        // Rolling counter updated around the call.
        int shifted = mark + 8;
        // x & ~0 is x and x | 0xffffffff is -1, so next is shifted - 1: 8 - 1 = 7.
        int next = (shifted & ~0) + (shifted | 0xffffffff);
        seed = next % 128;
        int parity = next % 2;
        CallbackHandler.dispatchClick(this.binder, this.target, it);
        int value = mark;
        // (v & 15) + (v | 15) equals v + 15, so each click leaves seed at 15.
        int after = (value & 0xf) + (value | 0xf);
        seed = after % 128;
        if (after % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }
}
