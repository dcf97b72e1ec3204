/*
 * Editor-action listener that hands each action on a TextView to
 * RefundAuthenticationFragment.onEditorAction for the held fragment and returns its result,
 * updating static counters around the call.
 */
package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorActionForwarder implements TextView.OnEditorActionListener {
    public final RefundAuthenticationFragment delegate;
    private static int counter;
    private static int lastValue = 1;

    public EditorActionForwarder(RefundAuthenticationFragment delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        // ((a | b) << 1) - (a ^ b) equals a + b, so with counter at 0 step is 9, which is odd, and
        // the first branch handles the action.
        int step = ((counter | 9) << 1) - (counter ^ 9);
        lastValue = step % 128;
        try {
            boolean handled;
            // An even counter value ends in a deliberate NullPointerException.
            if (step % 2 != 0) {
                handled = RefundAuthenticationFragment.onEditorAction(delegate, view, actionId, keyEvent);
            } else {
                handled = RefundAuthenticationFragment.onEditorAction(delegate, view, actionId, keyEvent);
                Object[] objArr = null;
                int length = objArr.length;
            }
            int doubled = (counter | 81) << 1;
            int negated = -(counter ^ 81);
            // The same identity gives doubled + negated: 162 - 81 = 81 when counter is 0.
            int next = ((doubled | negated) << 1) - (doubled ^ negated);
            lastValue = next % 128;
            int nextParity = next % 2;
            return handled;
        } catch (Exception e) {
            throw e;
        }
    }
}
