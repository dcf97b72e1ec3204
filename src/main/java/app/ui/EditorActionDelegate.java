/*
 * Editor-action listener that passes each action on a TextView to
 * EditorActionHost.handleEditorAction for the held host and returns that call's answer.
 */
package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorActionDelegate implements TextView.OnEditorActionListener {
    public final EditorActionHost delegate;
    private static int counter = 1;
    private static int lastValue;

    public EditorActionDelegate(EditorActionHost delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Rolling counter bookkeeping around the call; it does not change the result.
        int step = (counter & 0x33) + (counter | 0x33);
        lastValue = step % 128;
        int stepParity = step % 2;
        boolean handled = EditorActionHost.handleEditorAction(delegate, view, actionId, event);
        // Both sums equal a + b: from counter 1, lastValue becomes 52 (1 + 0x33), and then counter
        // becomes 95 (52 + 0x2b).
        int next = (lastValue & 0x2b) + (lastValue | 0x2b);
        counter = next % 128;
        int nextParity = next % 2;
        return handled;
    }
}
