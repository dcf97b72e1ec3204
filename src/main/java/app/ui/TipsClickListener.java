/*
 * Forwards each click to RefundAuthenticationFragment.onSubmitClick, passing the fragment stored
 * at construction and the clicked view; the static counters updated around the call do not affect
 * it.
 */
package app.ui;

import android.view.View;

public final class TipsClickListener implements View.OnClickListener {
    private static int stateCounter;
    private static int stateIndex = 1;
    public final RefundAuthenticationFragment handler;

    public TipsClickListener(RefundAuthenticationFragment refundAuthenticationFragment) {
        this.handler = refundAuthenticationFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        stateIndex = (stateCounter + 83) % 128;
        RefundAuthenticationFragment.onSubmitClick(this.handler, view);
        int state = stateIndex;
        stateCounter = (((state & 19) + (state | 19)) - 2) % 128;
    }
}
