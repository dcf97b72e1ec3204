/*
 * Click listener that forwards each click, with its stored CheckoutFragment, to
 * CheckoutFragment.onCancelClick.
 */
package app.ui;

import android.view.View;

public final class DelegateClickListener implements View.OnClickListener {
    private static int seed = 0;
    /**
     * Never assigned, so it stays 1.
     */
    private static int mark = 1;
    public final CheckoutFragment delegate;

    public DelegateClickListener(final CheckoutFragment delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onClick(final View v) {
        // Rolling counter; its parity picks the branch, both of which forward the click.
        int current = mark;
        int distinct = current ^ 0x2d;
        int carry = -(-((current & 0x2d) << 1));
        // (a | b) * 2 - (a ^ b) equals a + b, so next is mark + 0x2d: 1 + 45 = 46, which is even,
        // so control passes the branch and reaches the final call.
        int next = ((distinct | carry) << 1) - (carry ^ distinct);
        seed = next % 128;
        if (next % 2 != 0) {
            CheckoutFragment.onCancelClick(this.delegate, v);
            ((DelegateClickListener) null).hashCode();
            return;
        }
        CheckoutFragment.onCancelClick(this.delegate, v);
    }
}
