/*
 * Handles a click inside a bottom sheet by passing the dialog and the clicked view to
 * DialogLogger.logClick, while stepping two static counters shared by every instance.
 */
package app.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class BottomSheetDismissListener implements View.OnClickListener {
    private static int flowState;
    private static int flowKey = 1;

    public final BottomSheetDialog dialog;

    public BottomSheetDismissListener(BottomSheetDialog bottomSheetDialog) {
        this.dialog = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        int state = flowState;
        // The expression equals flowState + 50, since (a|b)*2 - (a^b) is a+b; the next line adds
        // (sum | -1), which is -1, so flowState 0 gives flowKey 49.
        int sum = ((state | 0x32) << 1) - (state ^ 0x32);
        int decremented = (sum & ~0) + (sum | 0xffffffff);
        flowKey = decremented % 128;
        int parity = decremented % 2;
        DialogLogger.logClick(this.dialog, view);
        int next = flowState;
        // Reads flowState again after logging, so flowKey becomes (flowState + 57) % 128.
        int shifted = next + 58 - 1;
        flowKey = shifted % 128;
        if (shifted % 2 == 0) {
            // always throws NullPointerException
            ((BottomSheetDismissListener) null).hashCode();
        }
    }
}
