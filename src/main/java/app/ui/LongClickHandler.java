/*
 * Long-click listener that returns whatever RefundAuthenticationFragment.onViewClicked reports for
 * the fragment it holds and the pressed view.
 */
package app.ui;

import android.view.View;

public final class LongClickHandler implements View.OnLongClickListener {
    private static int pending = 1;
    private static int counter = 0;
    public final RefundAuthenticationFragment fragment;

    public LongClickHandler(RefundAuthenticationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        // the parity of the rolling counters picks the branch
        int next = counter + 73;
        pending = next % 128;
        boolean handled;
        if (next % 2 != 0) {
            handled = RefundAuthenticationFragment.onViewClicked(fragment, view);
        } else {
            handled = RefundAuthenticationFragment.onViewClicked(fragment, view);
            int length = ((Object[]) null).length;
        }

        next = pending + 77;
        // counter advances by 150 mod 128, i.e. 22, on each call: 0, 22, 44. It stays even, so
        // next at the top is always odd and the first branch runs.
        counter = next % 128;
        return handled;
    }
}
