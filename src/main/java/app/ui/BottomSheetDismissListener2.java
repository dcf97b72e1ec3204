/*
 * Hands each click and its bottom sheet dialog to DialogLogger.logClick. The static counter
 * updates around the call have no effect on it.
 */
package app.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class BottomSheetDismissListener2 implements View.OnClickListener {
    private static int savedState;
    private static int nextState = 1;
    public final BottomSheetDialog dialog;

    public BottomSheetDismissListener2(BottomSheetDialog bottomSheetDialog) {
        this.dialog = bottomSheetDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        // savedState is never assigned, so on every click nextState is set to 49 and then to 43
        // after the call.
        int value = savedState + 49;
        nextState = value % 128;
        DialogLogger.logClick(this.dialog, it);
        int next = savedState + 43;
        nextState = next % 128;
    }
}
