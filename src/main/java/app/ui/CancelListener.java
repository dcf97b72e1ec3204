/*
 * Forwards a dialog cancellation to HostActivity.cancel, passing the host activity given at
 * construction along with the cancelled dialog. Static counters step modulo 128 on each call and
 * only choose between branches.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    /**
     * cursor and lastCursor are static, so every instance shares them.
     */
    private static int cursor;
    private static int lastCursor = 1;
    public final HostActivity target;

    public CancelListener(HostActivity hostActivity) {
        this.target = hostActivity;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        int i;
        int i2 = lastCursor;
        // (a & b) + (a | b) equals a + b, so this is (lastCursor + 117) % 128, which is 118 from
        // the initial 1.
        int i3 = ((i2 & 117) + (i2 | 117)) % 128;
        cursor = i3;
        // Both branches make the same cancel call and differ only in the value left in i.
        if ((i3 % 2 == 0 ? ',' : '5') != '5') {
            HostActivity.cancel(this.target, dialogInterface);
            i = 15;
        } else {
            HostActivity.cancel(this.target, dialogInterface);
            i = 93;
        }
        if (i != 15) {
            int i4 = 74 / 0;
        }
    }
}
