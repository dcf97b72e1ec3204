/*
 * Passes each click, with the stored callback, host and bottom sheet dialog, to
 * HostActivity.handleAction. Two static counters step before and after the call but do not change
 * what is called.
 */
package app.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.jvm.functions.Function1;

public final class BottomSheetActionListener implements View.OnClickListener {
    private static int savedState;
    private static int nextState = 1;
    public final Function1 callback;
    public final BottomSheetDialog dialog;
    public final HostActivity helper;

    public BottomSheetActionListener(Function1 function1, HostActivity helper, BottomSheetDialog bottomSheetDialog) {
        this.callback = function1;
        this.helper = helper;
        this.dialog = bottomSheetDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        // The counters advance mod 128. On the first click value is 1 + 81 = 82, so savedState is
        // 82, and then 82 + 97 = 179 leaves nextState at 51.
        int value = nextState + 81;
        savedState = value % 128;
        HostActivity.handleAction(this.callback, this.helper, this.dialog, it);
        int next = savedState + 97;
        nextState = next % 128;
    }
}
