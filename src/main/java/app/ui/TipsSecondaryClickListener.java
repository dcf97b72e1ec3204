/*
 * Forwards each click to SecondaryClickHandler.handleClick with the stored handler and the clicked
 * view, then updates the static counters.
 */
package app.ui;

import android.view.View;

public final class TipsSecondaryClickListener implements View.OnClickListener {
    private static int stateIndex = 1;
    private static int stateCounter;
    public final SecondaryClickHandler handler;

    public TipsSecondaryClickListener(SecondaryClickHandler secondaryClickHandler) {
        this.handler = secondaryClickHandler;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        stateIndex = ((stateCounter + 14) - 1) % 128;
        SecondaryClickHandler.handleClick(this.handler, view);
        int state = stateIndex;
        // An even stateCounter plus 13 makes stateIndex odd, and odd plus 49 is even, so the check
        // below does not fire.
        int next = (state & 49) + (state | 49);
        stateCounter = next % 128;
        // Only reached when the counters lose their parity.
        if (next % 2 != 0) {
            int zero = 34 / 0;
        }
    }
}
