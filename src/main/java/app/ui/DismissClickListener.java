/*
 * Sends a click to InfoFragment.dispatchSecondary for the stored fragment, picking a branch by a
 * counter's parity.
 */
package app.ui;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    private static int savedState;
    private static int nextState = 1;
    public final InfoFragment target;

    public DismissClickListener(InfoFragment infoFragment) {
        this.target = infoFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        // savedState is never assigned, so value is always 35, which is odd. Control passes the
        // even branch and reaches the single dispatchSecondary call at the end.
        int value = savedState + 35;
        nextState = value % 128;
        if (value % 2 == 0) {
            InfoFragment.dispatchSecondary(this.target, it);
            // Deliberately fails with a NullPointerException on this branch
            int length = ((Object[]) null).length;
            return;
        }
        InfoFragment.dispatchSecondary(this.target, it);
    }
}
