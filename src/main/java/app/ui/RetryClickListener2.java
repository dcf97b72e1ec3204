/*
 * Passes a click to InfoFragment.dispatchQuinary, then checks the parity of a counter.
 */
package app.ui;

import android.view.View;

public final class RetryClickListener2 implements View.OnClickListener {
    private static int savedState;
    private static int nextState = 1;
    public final InfoFragment target;

    public RetryClickListener2(InfoFragment infoFragment) {
        this.target = infoFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        int value = savedState + 41;
        nextState = value % 128;
        InfoFragment.dispatchQuinary(this.target, it);
        // savedState is never assigned, so next is always 0 + 61 = 61, nextState ends at 61, and
        // the even-only branch below is never entered.
        int next = savedState + 61;
        nextState = next % 128;
        if (next % 2 == 0) {
            // Deliberately fails with an ArithmeticException on this branch
            int result = 97 / 0;
        }
    }
}
