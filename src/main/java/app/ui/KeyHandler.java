/*
 * Key listener that returns what RefundAuthenticationFragment.onKeyPressed reports for the
 * fragment it holds and the view, key code and event. The fragment therefore decides whether the
 * key is consumed.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

public final class KeyHandler implements View.OnKeyListener {
    private static int counter = 0;
    private static int pending = 1;
    public final RefundAuthenticationFragment fragment;

    public KeyHandler(RefundAuthenticationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // the parity of the rolling counters picks the branch
        int next = counter + 101;
        // counter is never written here and stays 0, so next is 101. That is odd, so the second
        // branch runs.
        pending = next % 128;
        boolean handled;
        if (next % 2 == 0) {
            handled = RefundAuthenticationFragment.onKeyPressed(fragment, view, keyCode, event);
            int length = ((Object[]) null).length;
        } else {
            handled = RefundAuthenticationFragment.onKeyPressed(fragment, view, keyCode, event);
        }

        // Again counter stays 0, so pending becomes 83 whatever branch ran.
        pending = (counter + 83) % 128;
        return handled;
    }
}
