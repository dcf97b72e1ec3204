/*
 * Runs InfoFragment.runSequence for each click and then returns early when a counter sum is odd.
 */
package app.ui;

import android.view.View;

public final class ShareClickListener implements View.OnClickListener {
    private static int savedState;
    private static int nextState = 1;
    public final InfoFragment target;

    public ShareClickListener(InfoFragment infoFragment) {
        this.target = infoFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        int value = nextState + 91;
        savedState = value % 128;
        InfoFragment.runSequence(this.target, it);
        // nextState stays odd, so savedState is even and next is odd every time. On the first
        // click 1 + 91 = 92, then 92 + 43 = 135 leaves nextState at 7, and the early return is
        // taken.
        int next = savedState + 43;
        nextState = next % 128;
        if (next % 2 != 0) {
            return;
        }
        // Deliberately fails with a NullPointerException on this branch
        int length = ((Object[]) null).length;
    }
}
