/*
 * Click listener that forwards each click to CallbackHandler.invokeCallback with its stored
 * NavRoute and CallbackHandler. Both static counters change on each click, and together they cycle
 * through four states.
 */
package app.ui;

import android.view.View;

public final class PairClickListener implements View.OnClickListener {
    private static int seed = 0;
    private static int mark = 1;
    public final NavRoute target;
    public final CallbackHandler binder;

    public PairClickListener(final NavRoute target, final CallbackHandler binder) {
        this.target = target;
        this.binder = binder;
    }

    @Override
    public final void onClick(final View it) {
        // Rolling counter updated around the call.
        int shifted = seed + 36;
        // next is seed + 35; from seed 0, mark becomes 35.
        int next = shifted - 0 - 1;
        mark = next % 128;
        int parity = next % 2;
        CallbackHandler.invokeCallback(this.target, this.binder, it);
        int value = mark;
        // 2(v | 0x3d) - (v ^ 0x3d) equals v + 61, so on successive clicks seed moves 0, 96, 64, 32
        // and back to 0; mark stays odd, so after stays even.
        int after = ((value | 0x3d) << 1) - ~-(value ^ 0x3d) - 1;
        seed = after % 128;
        if (after % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }
}
