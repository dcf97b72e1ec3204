/*
 * Forwards a click to CheckoutFragment.confirmTransfer with the dialog, fragment and activity
 * captured at construction, while two static counters shared by all instances of this class are
 * stepped by fixed offsets around the call.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class DialogClickListener implements View.OnClickListener {
    // Counters advanced on every call.
    private static int pendingState;
    private static int savedState = 1;
    public final FragmentActivity activity;
    public final Dialog dialog;
    public final CheckoutFragment listener;

    public DialogClickListener(Dialog dialog2, CheckoutFragment checkoutFragment, FragmentActivity fragmentActivity) {
        this.dialog = dialog2;
        this.listener = checkoutFragment;
        this.activity = fragmentActivity;
    }

    @Override
    public final void onClick(View view) {
        try {
            // With savedState at its initial 1, i is 64, so pendingState becomes 64 and, as 64 is
            // even, i2 is 'N'.
            int i = savedState + 63;
            pendingState = i % 128;
            int i2 = (i % 2 != 0 ? 25 : 14) != 25 ? 'N' : '1';
            Dialog dialog2 = this.dialog;
            CheckoutFragment checkoutFragment = this.listener;
            FragmentActivity fragmentActivity = this.activity;
            if (i2 == '1') {
                int length = ((Object[]) null).length;
            }
            int i3 = pendingState;
            // The expression equals i3 + 25: with i3 = 64, (90 << 1) - 90 - 1 gives 89, stored as
            // savedState.
            int i4 = (((i3 | 26) << 1) - (i3 ^ 26)) - 1;
            savedState = i4 % 128;
            // Both branches give confirmTransfer the same four arguments; 89 is odd, so the first
            // is taken.
            if (i4 % 2 != 0) {
                CheckoutFragment.confirmTransfer(dialog2, checkoutFragment, fragmentActivity, view);
            } else {
                CheckoutFragment.confirmTransfer(dialog2, checkoutFragment, fragmentActivity, view);
                int length = ((Object[]) null).length;
            }
        } catch (Exception e) {
            throw e;
        }
    }
}
