/*
 * Forwards each click to InfoFragment.runWrapped, then updates two static counters and tests the
 * parity of the result.
 */
package app.ui;

import android.view.View;

public final class ItemClickListener2 implements View.OnClickListener {
    private static int savedState;
    private static int nextState = 1;
    public final InfoFragment target;

    public ItemClickListener2(InfoFragment infoFragment) {
        this.target = infoFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        int value = savedState + 67;
        nextState = value % 128;
        InfoFragment.runWrapped(this.target, it);
        int next = nextState + 75;
        savedState = next % 128;
        // savedState only ever holds even values: an even s gives an odd (s + 67) % 128, and
        // adding 75 gives an even sum. For example, 0 gives 67, then 142, leaving savedState at
        // 14, so this test never passes.
        if (next % 2 != 0) {
            // Deliberately fails with a NullPointerException on this branch
            ((ItemClickListener2) null).hashCode();
        }
    }
}
