/*
 * Cancel listener that passes the HostActivity it was built with, and the cancelled dialog, to
 * HostActivity.onSheetCancelled.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelHandler implements DialogInterface.OnCancelListener {
    private static int counter = 0;
    private static int pending = 1;
    public final HostActivity activity;

    public CancelHandler(HostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // the parity of the rolling counters picks the branch
        int next = counter + 123;
        pending = next % 128;
        HostActivity.onSheetCancelled(activity, dialog);
        // counter is never written in this class and stays 0. So next is 21 on each call and
        // pending ends at 21.
        next = counter + 21;
        pending = next % 128;
        if (next % 2 == 0) {
            ((CancelHandler) null).hashCode();
        }
    }
}
