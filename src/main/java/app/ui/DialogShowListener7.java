/*
 * Singleton dialog show listener that hands each shown dialog to HostActivity.onDialogShown.
 * Around that call it steps two class-private static counters, each rewritten as another counter
 * plus a constant, modulo 128.
 */
package app.ui;

import android.content.DialogInterface;

public final class DialogShowListener7 implements DialogInterface.OnShowListener {
    public static final DialogShowListener7 INSTANCE;
    private static int stateCursor;
    private static int stateMark;

    private DialogShowListener7() {
    }

    static {
        stateMark = 1;
        DialogShowListener7 instance = new DialogShowListener7();
        INSTANCE = instance;
        int m = stateCursor;
        int x = m ^ 93;
        // This bit expression equals stateCursor + 93. With stateCursor still at its default 0,
        // the class loads with stateMark set to 93.
        int a = ((m & 93 | x) << 1) - ~-x - 1;
        stateMark = a % 128;
        int mod = a % 2;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        int m = stateCursor;
        // These three lines add 115 to stateCursor bitwise: from 0 the sum is 115, which is odd.
        // Both branches pass the dialog to HostActivity.
        int inc = (m | 115) & (m ^ 115);
        int neg2 = -(-((115 & m) << 1));
        int sum = (inc & neg2) + (inc | neg2);
        stateMark = sum % 128;
        if (sum % 2 != 0) {
            HostActivity.onDialogShown(dialog);
        } else {
            HostActivity.onDialogShown(dialog);
            Object o = null;
            int dummy = o.hashCode();
        }
        
        // Adds 111 to stateMark and wraps: 115 + 111 = 226, so stateCursor becomes 98.
        int v = stateMark + 112 - 1;
        stateCursor = v % 128;
        if ((v % 2 != 0 ? 92 : 21) != 21) {
            int length = ((Object[]) null).length;
        }
    }
}
