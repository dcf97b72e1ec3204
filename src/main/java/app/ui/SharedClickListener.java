/*
 * One shared listener with no per-instance state passes the clicked view to
 * InfoFragment.releaseView, with the static initializer and each click stepping two static
 * counters.
 */
package app.ui;

import android.view.View;

public final class SharedClickListener implements View.OnClickListener {
    // Counters advanced on every call.
    private static int pendingState;
    private static int savedState = 1;
    public static final SharedClickListener instance = new SharedClickListener();

    static {
        // Runs once at class initialization, after instance is created; pendingState is still 0,
        // so savedState is overwritten from 1 to 33.
        int i = pendingState + 33;
        savedState = i % 128;
        if (i % 2 == 0) {
            int length = ((Object[]) null).length;
        }
    }

    private SharedClickListener() {
    }

    @Override
    public final void onClick(View view) {
        try {
            int i = savedState;
            int i2 = i ^ 35;
            int i3 = -(-((i & 35) << 1));
            // Adds up to i + 35: from savedState 33, pendingState becomes 68.
            int i4 = ((i2 | i3) << 1) - (i2 ^ i3);
            pendingState = i4 % 128;
            InfoFragment.releaseView(view);
            if (i4 % 2 != 0) {
                int length = ((Object[]) null).length;
            }
        } catch (RuntimeException e) {
            throw e;
        }
    }
}
