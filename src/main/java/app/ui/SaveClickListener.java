/*
 * Forwards a click to ClickTarget.handleSecondary on one of two branches chosen by counter parity,
 * then advances the counters mod 128.
 */
package app.ui;

import android.view.View;

public final class SaveClickListener implements View.OnClickListener {
    private static int savedState;
    private static int nextState = 1;
    public final ClickTarget target;

    public SaveClickListener(ClickTarget clickTarget) {
        this.target = clickTarget;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        // savedState stays even from click to click. On the first click 0 + 113 = 113, then 113 +
        // 77 = 190 leaves 62; the second click gives 175, then 124. So value is always odd and the
        // first branch runs.
        int value = savedState + 113;
        nextState = value % 128;
        if (value % 2 != 0) {
            ClickTarget.handleSecondary(this.target, it);
        } else {
            ClickTarget.handleSecondary(this.target, it);
            // Deliberately fails with an ArithmeticException on this branch
            int result = 62 / 0;
        }
        int next = nextState + 77;
        savedState = next % 128;
    }
}
