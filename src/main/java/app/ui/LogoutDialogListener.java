/*
 * Provides one shared show listener, INSTANCE, built once in the static initializer; the private
 * constructor prevents any other instances. Each onShow passes the dialog, which may be null,
 * straight to HostActivity.onDialogShow and then updates the shared counters.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Dialog show listener that forwards the shown dialog to HostActivity.
 */
public final class LogoutDialogListener implements DialogInterface.OnShowListener {
    private static int savedState;
    @NonNull
    public static final LogoutDialogListener INSTANCE;
    private static int currentState = 1;

    @Override
    public final void onShow(@Nullable DialogInterface dialogInterface) {
        int r0 = currentState;
        int r1 = (r0 & 41) + (r0 | 41);
        savedState = r1 % 128;
        HostActivity.onDialogShow(dialogInterface);
        if (r1 % 2 != 0) {
            Object[] o = null;
            int r2 = ((Object[]) o).length;
        }

        int r3 = currentState;
        // ((r | 64) << 1) - (r ^ 64) - 1 equals currentState + 63.
        int r4 = ((r3 | 64) << 1) - (r3 ^ 64) - 1;
        savedState = r4 % 128;
        if (r4 % 2 != 0) {
            int r5 = 8 / 0;
        }
    }

    private LogoutDialogListener() {
    }

    static {
        // currentState is reset to 1 before INSTANCE is created, so counting starts fresh when the
        // class loads.
        currentState = 1;
        LogoutDialogListener listener = new LogoutDialogListener();
        INSTANCE = listener;
        int r0 = savedState;
        int r1 = (r0 & 69) + (r0 | 69);
        currentState = r1 % 128;
    }
}
