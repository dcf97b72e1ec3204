/*
 * Forwards a view click to ClickTarget.handlePrimary with the stored target, after updating static
 * counters whose parity picks one of two branches.
 */
package app.ui;

import android.view.View;

public final class ActionClickListener2 implements View.OnClickListener {
    private static int savedState;
    private static int nextState = 1;
    public final ClickTarget target;

    public ActionClickListener2(ClickTarget clickTarget) {
        this.target = clickTarget;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        // nextState is never written in this class, so value is always 1 + 63 = 64, savedState
        // becomes 64, and the even case (the else branch) is the one taken.
        int value = nextState + 63;
        savedState = value % 128;
        if (value % 2 != 0) {
            ClickTarget.handlePrimary(this.target, it);
            // Deliberately fails with a NullPointerException on this branch
            int length = ((Object[]) null).length;
        } else {
            ClickTarget.handlePrimary(this.target, it);
        }
    }
}
