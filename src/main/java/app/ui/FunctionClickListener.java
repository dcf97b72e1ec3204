/*
 * Click listener that passes its stored Kotlin Function1 callback, its NavRoute and the clicked
 * view to ReceiptHistoryViewHolder.dispatchItemClick. It reads seed and writes mark, updating mark
 * before and after the call.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class FunctionClickListener implements View.OnClickListener {
    /**
     * Only read, never assigned, so it stays 1.
     */
    private static int seed = 1;
    private static int mark = 0;
    public final Function1 callback;
    public final NavRoute target;

    public FunctionClickListener(final Function1 callback, final NavRoute target) {
        this.callback = callback;
        this.target = target;
    }

    @Override
    public final void onClick(final View it) {
        // Rolling counter; its parity picks the branch, both of which dispatch the click.
        int current = seed;
        // (v ^ 3) - ~(2 * (v & 3)) - 1 equals v + 3; with v = 1 this is 2 + 2 = 4, so next is even
        // and the first branch runs.
        int next = (current & ~3 | ~current & 3) - ~-(-((current & 3) << 1)) - 1;
        mark = next % 128;
        if (next % 2 == 0) {
            ReceiptHistoryViewHolder.dispatchItemClick(this.callback, this.target, it);
        } else {
            ReceiptHistoryViewHolder.dispatchItemClick(this.callback, this.target, it);
            int length = ((Object[]) null).length;
        }
        int value = seed;
        int shared = value & 0x23;
        int distinct = (value | 0x23) & ~shared;
        int carry = shared << 1;
        // Adds the bits held by only one side (34) and twice the shared bit (2) through a
        // xor-and-carry step: 32 + 4 = 36, which is seed + 0x23.
        int after = (distinct ^ carry) + ((distinct & carry) << 1);
        mark = after % 128;
        if (after % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }
}
