/*
 * Forwards each click to CompoundHelper.handleClick with the view and the CompoundHelper given at
 * construction.
 */
package app.ui;

import android.view.View;

public final class ClickForwarder implements View.OnClickListener {
    private static int lastState;
    private static int currentState;
    public final CompoundHelper actions;

    static {
        currentState = 1;
    }

    public ClickForwarder(CompoundHelper actions) {
        this.actions = actions;
    }

    @Override
    public final void onClick(View v) {
        // Equals lastState + 0x3f; lastState is never assigned, so next is 63 and the first branch
        // runs.
        int next = (lastState & 0x3f) + (lastState | 0x3f);
        currentState = next % 128;
        if (next % 2 != 0) {
            CompoundHelper.handleClick(this.actions, v);
        } else {
            CompoundHelper.handleClick(this.actions, v);
            // always throws ArithmeticException
            int trap = 87 / 0;
        }
    }
}
